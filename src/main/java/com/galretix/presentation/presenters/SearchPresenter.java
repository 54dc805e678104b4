/*
 * Runs paged searches and keeps every page of the current query in mResults, clearing the list
 * when page 1 arrives and appending later pages. search records the query text in mText before
 * sending, and any reply whose text no longer matches is ignored, so only the latest query updates
 * the view. On success the view gets a copy of the accumulated list and the total taken from the
 * X-Total-Count header.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.SearchService;
import com.galretix.presentation.Iview.IViewSearch;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Free-text search over organisations, topics and mentors.
 */
public class SearchPresenter extends BasePresenter<IViewSearch> {

    private final SearchService mSearchService = new HeippaRetrofitApi().getSearchService();
    /**
     * Every page of the current query. The view replaces its list with what it is given, so
     * later pages are added here and the whole list is handed over.
     */
    private final ArrayList<SearchResponse> mResults = new ArrayList<>();
    /**
     * Text of the latest request; replies to earlier ones, which may come later, are dropped.
     */
    private String mText;

    public SearchPresenter(IViewSearch view) {
        super(view);
    }

    public void search(final int page, int limit, final String text) {
        // Set before the request so a reply still in flight for an older text is dropped on
        // arrival. For example, typing "ab" and then "abc" leaves mText as "abc", and a late reply
        // for "ab" returns early.
        mText = text;
        getView().setLoadingIndicator(true);
        // null leaves the fourth search option unset, whereas ThreadRecipientsPresenter passes
        // Boolean.TRUE there.
        mSearchService.search(limit, page, text, null)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<Response<ArrayList<SearchResponse>>, IViewSearch>(getView()) {
                    @Override
                    public void onNext(Response<ArrayList<SearchResponse>> res) {
                        super.onNext(res);
                        if (!text.equals(mText)) {
                            return;
                        }
                        if (!res.isSuccessful()) {
                            getView().showRequestError(ErrorType.UNEXPECTED,
                                    getView().context().getString(R.string.error),
                                    getView().context().getString(R.string.generic_error));
                            return;
                        }
                        // Page 1 starts a new list and any other page is appended. With a limit of
                        // 10, page 1 followed by page 2 gives up to 20 entries.
                        if (page == 1) {
                            mResults.clear();
                        }
                        // A successful reply with no body adds nothing; if the list was also
                        // empty, the view then shows the empty state.
                        if (res.body() != null) {
                            mResults.addAll(res.body());
                        }
                        if (mResults.isEmpty()) {
                            getView().showEmpty();
                            return;
                        }
                        // A copy is passed so that later pages added to mResults do not change the
                        // list the view already holds.
                        getView().showSearchSuggestions(new ArrayList<>(mResults));
                        String total = res.headers().get("X-Total-Count");
                        // Without the header, the number of results loaded so far is reported as
                        // the total.
                        getView().totalItems(total != null ? Integer.parseInt(total) : mResults.size());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The indicator is turned off in onComplete, so it goes off even when
                        // onNext returned early for a stale or failed reply.
                        getView().setLoadingIndicator(false);
                    }
                });
    }
}
