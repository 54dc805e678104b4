/*
 * Loads a group thread's messages and posts new ones through ChatService. sendMessage rejects
 * empty text locally. After the server accepts a message, it calls getThreadMessages again, so the
 * view gets the full list from the server rather than adding the sent message itself.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.local.wrapper.SendThreadMessageWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.ChatService;
import com.galretix.presentation.Iview.IViewThread;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A group thread's messages and sending to it.
 */
public class ThreadPresenter extends BasePresenter<IViewThread> {

    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();

    public ThreadPresenter(IViewThread view) {
        super(view);
    }

    /**
     * May be called off the main thread (the view's timer); results come back on the main thread.
     */
    public void getThreadMessages(String threadUuid) {
        mChatService.getThreadMessages(threadUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ThreadMessagesResponse, IViewThread>(getView()) {
                    @Override
                    public void onNext(ThreadMessagesResponse response) {
                        super.onNext(response);
                        // A null list and an empty list are both shown as the empty state, so
                        // showThreadMessages only receives a non-empty list.
                        if (response.getMessages() == null || response.getMessages().isEmpty()) {
                            getView().showEmpty();
                        } else {
                            getView().showThreadMessages(response.getMessages());
                        }
                    }
                });
    }

    /**
     * After the server took the message, the thread is reloaded so the message shows with its
     * server time and grouping.
     */
    public void sendMessage(final String threadUuid, String text) {
        // Only an empty string is rejected: text made of spaces is sent as it is, and no length
        // check is made here, unlike MessagesPresenter.
        if (text.isEmpty()) {
            getView().emptyMessageError();
            return;
        }
        mChatService.sendThreadMessage(threadUuid, new SendThreadMessageWrapper(text))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<BaseResponse, IViewThread>(getView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            // This starts a second request, whose result reaches the view through
                            // getThreadMessages's own observer.
                            getThreadMessages(threadUuid);
                        } else {
                            // A rejected message is reported with the generic error strings and
                            // nothing is reloaded, so the text does not appear in the list.
                            getView().showRequestError(ErrorType.UNEXPECTED,
                                    getView().context().getString(R.string.error),
                                    getView().context().getString(R.string.generic_error));
                        }
                    }
                });
    }
}
