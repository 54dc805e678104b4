/*
 * Requests a page of profiles for a role, organisation and topic filter on a new thread. It shows
 * them through FavoritesPresenter.MentorsObserver on the main thread, so empty, error and total
 * handling match the favourites list. The two public methods differ only in the role they pass.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.presentation.Iview.IViewMentors;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads mentor profiles, or the profiles of all users, filtered by organisation and topic.
 */
public class MentorListPresenter extends BasePresenter<IViewMentors> {

    private final MentorsService mMentorsService = new HeippaRetrofitApi().getMentorsService();

    public MentorListPresenter(IViewMentors view) {
        super(view);
    }

    public void getMentors(int limit, int page, int sort, String organisationUuid, String topicId) {
        // Limit comes before page here, the reverse of FavoritesPresenter.getFavorites.
        getProfiles(limit, page, sort, organisationUuid, topicId, "ROLE_MENTOR");
    }

    /**
     * An empty role asks for users of every role, as UsersFragment does.
     */
    public void getUsers(int limit, int page, int sort, String organisationUuid, String topicId) {
        getProfiles(limit, page, sort, organisationUuid, topicId, "");
    }

    private void getProfiles(int limit, int page, int sort, String organisationUuid, String topicId,
                             String role) {
        getView().setLoadingIndicator(true);
        // page == 1 lets only the first page show the empty state.
        mMentorsService.getProfiles(limit, page, sort, organisationUuid, topicId, role)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new FavoritesPresenter.MentorsObserver(getView(), page == 1));
    }
}
