/*
 * Loads pages of favourite mentors and the recommended mentors into the same mentors view. Both
 * requests run on a new thread and are observed on the main thread by MentorsObserver, which
 * MentorListPresenter reuses. The observer turns a reply into the empty state, a list of mentors
 * or errorMentorsList, then reports the total.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.presentation.Iview.IViewMentors;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Loads the user's favourite mentors and the mentors recommended to them.
 */
public class FavoritesPresenter extends BasePresenter<IViewMentors> {

    private final MentorsService mMentorsService = new HeippaRetrofitApi().getMentorsService();

    public FavoritesPresenter(IViewMentors view) {
        super(view);
    }

    public void getFavorites(int page, int limit) {
        getView().setLoadingIndicator(true);
        // Only page 1 may show the empty state; later empty pages still go to showMentors.
        mMentorsService.getFavourites(page, limit)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new MentorsObserver(getView(), page == 1));
    }

    public void getRecommendations() {
        getView().setLoadingIndicator(true);
        // Recommendations come as one unpaged list, so any reply counts as the first page and an
        // empty one shows the empty state.
        mMentorsService.getRecommendations()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new MentorsObserver(getView(), true));
    }

    /**
     * An empty first page shows the empty state. Mentors go to the view before the total; without
     * the X-Total-Count header the page size is the total.
     */
    static class MentorsObserver extends BaseObserver<Response<ArrayList<ProfileResponse>>, IViewMentors> {
        /**
         * Fixed when the observer is created, so each observer serves one request.
         */
        private final boolean mFirstPage;

        MentorsObserver(IViewMentors view, boolean firstPage) {
            super(view);
            mFirstPage = firstPage;
        }

        @Override
        public void onNext(Response<ArrayList<ProfileResponse>> res) {
            super.onNext(res);
            // A non-2xx status goes to errorMentorsList, not the error handler, and onComplete
            // still clears the loading indicator.
            if (!res.isSuccessful()) {
                getView().errorMentorsList();
                return;
            }
            ArrayList<ProfileResponse> mentors =
                    res.body() != null ? res.body() : new ArrayList<ProfileResponse>();
            if (mentors.isEmpty() && mFirstPage) {
                getView().showEmpty();
            } else {
                getView().showMentors(mentors);
            }
            String total = res.headers().get("X-Total-Count");
            // E.g. a header of 120 with 20 mentors reports 120; a header that is not a number
            // makes parseInt throw.
            getView().totalItems(total != null ? Integer.parseInt(total) : mentors.size());
        }

        @Override
        public void onComplete() {
            super.onComplete();
            getView().setLoadingIndicator(false);
        }
    }
}
