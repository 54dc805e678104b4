/*
 * Gives the threads screen two sources of message threads. getThreads reads them from local Realm
 * through a change listener that keeps updating the view. getThreadsNew fetches them from the chat
 * service on the io scheduler and passes the response to ThreadsObserver. In both paths the
 * loading indicator is switched on at request time and off when results arrive or the stream
 * completes, and a non-empty list goes to the view, otherwise showEmpty. removeListener detaches
 * every listener from the Realm results kept by getThreads.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.local.model.MessageThread;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllThreadsAsyncSpecification;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.presentation.Iview.IViewThreads;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Owns the logic for the message threads view.
 */
public class MessageThreadsPresenter extends BasePresenter<IViewThreads> {
    private static final String TAG = MessageThreadsPresenter.class.getSimpleName();

    private final MessagesThreadsRepository repo = new MessagesThreadsRepository();
    private final ChatService messagesService = new HeippaRetrofitApi().getChatService();

    /**
     * Kept so that removeListener can detach the listener. It is null until getThreads runs.
     */
    private RealmResults<MessageThread> mThreadResults;

    public MessageThreadsPresenter(IViewThreads view) {
        super(view);
        Timber.tag(TAG);
    }

    public void getThreads() {
        getView().setLoadingIndicator(true);
        mThreadResults = repo.query(new AllThreadsAsyncSpecification());
        mThreadResults.addChangeListener(new RealmChangeListener<RealmResults<MessageThread>>() {
            @Override
            public void onChange(RealmResults<MessageThread> messageThreads) {
                // Runs on each Realm change, not only the first, so the indicator is cleared and
                // the list redrawn each time the stored threads change.
                getView().setLoadingIndicator(false);
                // A null or zero-size result shows the empty state; one or more threads are shown
                // as a list.
                if (messageThreads != null && messageThreads.size() > 0) {
                    // Create a copy of the result on the main thread and send it to the view
                    ArrayList<MessageThread> threads = new ArrayList<>(messageThreads);
                    getView().showMessages(threads);
                } else {
                    getView().showEmpty();
                }
            }
        });
    }

    public void removeListener() {
        if (mThreadResults != null) {
            // Removes all listeners on these results, not only the one added in getThreads. The
            // null check makes this a no-op if getThreads was never called.
            mThreadResults.removeAllChangeListeners();
        }
    }

    public void getThreadsNew() {
        getView().setLoadingIndicator(true);
        messagesService.getThreads()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ThreadsObserver(this.getView()));
    }

    /**
     * Observer that receive the threads info after the request is success.
     */
    private final class ThreadsObserver extends BaseObserver<ThreadsResponse, IViewThreads> {

        public ThreadsObserver(IViewThreads view) {
            super(view);
        }

        @Override
        public void onNext(ThreadsResponse threadsResponse) {
            super.onNext(threadsResponse);

            // A null response or a zero-size thread list shows the empty state.
            if (threadsResponse == null || threadsResponse.getThreads().size() <= 0) {
                getView().showEmpty();
            } else {
                getView().showThreads(threadsResponse.getThreads());
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // The loading indicator is cleared on completion rather than in onNext, after the
            // threads have already been handed to the view.
            getView().setLoadingIndicator(false);
        }
    }
}
