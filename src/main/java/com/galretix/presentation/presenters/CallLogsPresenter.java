/*
 * Requests one page of call logs on a new thread, handles the reply on the main thread and hands
 * the logs and the overall count to the view. The raw Retrofit Response is observed so that a
 * non-2xx status reaches errorLogs instead of the error handler. It also lets the total be read
 * from a header.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.presentation.Iview.IViewCallLogs;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Loads the call log page by page.
 */
public class CallLogsPresenter extends BasePresenter<IViewCallLogs> {

    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();

    public CallLogsPresenter(IViewCallLogs view) {
        super(view);
    }

    public void getCallLogs(final int page, int limit) {
        // Cleared in onComplete, which also runs after a non-success status, or by BaseObserver's
        // error handling if the request fails.
        getView().setLoadingIndicator(true);
        mChatService.getCallLog(page, limit)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<Response<ArrayList<CallLogsResponse>>, IViewCallLogs>(getView()) {
                    /**
                     * The logs go to the view before the total, which the view compares with
                     * what it holds. Without the X-Total-Count header the page size is the total.
                     */
                    @Override
                    public void onNext(Response<ArrayList<CallLogsResponse>> res) {
                        super.onNext(res);
                        if (!res.isSuccessful()) {
                            getView().errorLogs();
                            return;
                        }
                        ArrayList<CallLogsResponse> logs =
                                res.body() != null ? res.body() : new ArrayList<CallLogsResponse>();
                        // An empty page means "no logs at all" only on page 1; an empty later page
                        // is still passed to showLogs.
                        if (logs.isEmpty() && page == 1) {
                            getView().showEmpty();
                        } else {
                            getView().showLogs(logs);
                        }
                        String total = res.headers().get("X-Total-Count");
                        // E.g. a header of 42 with 10 logs reports 42, and no header reports 10; a
                        // header that is not a number makes parseInt throw.
                        getView().totalItems(total != null ? Integer.parseInt(total) : logs.size());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().setLoadingIndicator(false);
                    }
                });
    }
}
