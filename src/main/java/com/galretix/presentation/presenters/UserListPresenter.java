/*
 * Requests one page of users from the mentors service and reports the result to the list view. The
 * view's loading indicator is turned on before the call and turned off in onComplete. In between,
 * onNext sends the view an error, an empty state, or the page of users, and then the total count.
 * The total lets the view work out how many pages exist.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.UsersResponse;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.presentation.Iview.IViewUsers;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Loads users page by page, filtered by organisation, topic and role.
 */
public class UserListPresenter extends BasePresenter<IViewUsers> {

    /**
     * Each presenter builds its own mentors service from a new HeippaRetrofitApi.
     */
    private final MentorsService mMentorsService = new HeippaRetrofitApi().getMentorsService();

    public UserListPresenter(IViewUsers view) {
        super(view);
    }

    /**
     * An empty role means every role. Users go to the view before the total; without the
     * X-Total-Count header the page size is the total.
     */
    public void getUsers(int limit, final int page, int sort, String organisationUuid,
                         String topicUuid, String role) {
        // Turned off in onComplete, which comes after every view update made in onNext.
        getView().setLoadingIndicator(true);
        mMentorsService.getUsers(limit, page, sort, organisationUuid, topicUuid, role)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<Response<UsersResponse>, IViewUsers>(getView()) {
                    @Override
                    public void onNext(Response<UsersResponse> res) {
                        super.onNext(res);
                        // Any of these sends the view to its error state: a status other than 2xx,
                        // no body, or a body without a user list. For these, no total is sent.
                        if (!res.isSuccessful() || res.body() == null || res.body().getUsers() == null) {
                            getView().errorUsersList();
                            return;
                        }
                        int count = res.body().getUsers().size();
                        // The empty state is shown only for the first page. An empty later page,
                        // such as page 3 with 0 users, still goes to showUsers as an empty page,
                        // because it only means the list has ended.
                        if (count == 0 && page == 1) {
                            getView().showEmpty();
                        } else {
                            getView().showUsers(res.body());
                        }
                        String total = res.headers().get("X-Total-Count");
                        // Header "57" gives 57. With no header and 20 users on the page, the total
                        // given is 20.
                        getView().totalItems(total != null ? Integer.parseInt(total) : count);
                    }

                    @Override
                    public void onComplete() {
                        // Ending the indicator here, not in onNext, leaves it up until the stream
                        // is done.
                        super.onComplete();
                        getView().setLoadingIndicator(false);
                    }
                });
    }
}
