/*
 * Backs the choice of recipients: search suggestions, the current members of a group thread, the
 * private thread with one user, and replacing a group's members. Each call is a separate request
 * run on a new thread and observed on the main thread, and no state is kept between calls. Replies
 * wrapped in Response are passed on only when they are successful and have a body; otherwise the
 * view gets no call from this code.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.local.wrapper.UserUuidsWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.SearchService;
import com.galretix.presentation.Iview.IViewThreadRecipients;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Picks the people of a new conversation, or changes the members of a group thread.
 */
public class ThreadRecipientsPresenter extends BasePresenter<IViewThreadRecipients> {

    /**
     * Suggestions come from the first page only.
     */
    private static final int SEARCH_LIMIT = 15;

    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();
    private final SearchService mSearchService = new HeippaRetrofitApi().getSearchService();

    public ThreadRecipientsPresenter(IViewThreadRecipients view) {
        super(view);
    }

    /**
     * Users are included in the results; the view keeps only those.
     */
    public void search(String text) {
        // Always asks for page 1 with SEARCH_LIMIT and Boolean.TRUE for the fourth option, so
        // later pages are never requested.
        mSearchService.search(SEARCH_LIMIT, 1, text, Boolean.TRUE)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<Response<ArrayList<SearchResponse>>, IViewThreadRecipients>(getView()) {
                    @Override
                    public void onNext(Response<ArrayList<SearchResponse>> res) {
                        super.onNext(res);
                        // A failed reply or an empty body gives no call to the view, so it keeps
                        // whatever suggestions it already shows.
                        if (res.isSuccessful() && res.body() != null) {
                            getView().showSearchSuggestions(res.body());
                        }
                    }
                });
    }

    public void getThreadMembers(String threadUuid) {
        mChatService.getThreadUsers(threadUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<Response<ArrayList<ProfileResponse>>, IViewThreadRecipients>(getView()) {
                    @Override
                    public void onNext(Response<ArrayList<ProfileResponse>> res) {
                        super.onNext(res);
                        if (res.isSuccessful() && res.body() != null) {
                            // The members arrive as profiles and are passed to the view through
                            // showMentors.
                            getView().showMentors(res.body());
                        }
                    }
                });
    }

    public void getPrivateThread(String userUuid) {
        mChatService.getPrivateThread(userUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ThreadsResponse, IViewThreadRecipients>(getView()) {
                    @Override
                    public void onNext(ThreadsResponse response) {
                        super.onNext(response);
                        // Only the first thread in the reply is used. When the list is null or
                        // empty, the view gets no call.
                        if (response.getThreads() != null && !response.getThreads().isEmpty()) {
                            getView().showPrivateThread(response.getThreads().get(0));
                        }
                    }
                });
    }

    /**
     * memberUuids is the whole new member list, the current user last.
     */
    public void postThreadMembers(String threadUuid, String[] memberUuids) {
        // The wrapper carries exactly the list given. A false isSuccess gives updateFail, while a
        // failed request gets only BaseObserver's handling, since onError is not overridden here.
        mChatService.postThreadUsers(threadUuid, new UserUuidsWrapper(memberUuids))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<BaseResponse, IViewThreadRecipients>(getView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            getView().updateSuccess();
                        } else {
                            getView().updateFail();
                        }
                    }
                });
    }
}
