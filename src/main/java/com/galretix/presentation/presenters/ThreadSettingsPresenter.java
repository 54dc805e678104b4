/*
 * Sends a request to leave or delete a group thread, then reopens the main screen on its chat tab.
 * exitThread and deleteThread each build one chat-service call and pass it to send. send shows the
 * loading indicator, runs the call off the main thread and handles the reply on it. A reply
 * without success keeps the user on this screen and shows a generic error.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.local.wrapper.UserUuidsWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.ChatService;
import com.galretix.presentation.Iview.IViewThreadSettings;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.Navigator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Leaves or deletes a group thread. The thread is then gone for this user, so the chat list is
 * shown.
 */
public class ThreadSettingsPresenter extends BasePresenter<IViewThreadSettings> {

    /**
     * Each presenter builds its own chat service from a new HeippaRetrofitApi.
     */
    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();

    public ThreadSettingsPresenter(IViewThreadSettings view) {
        super(view);
    }

    public void exitThread(String threadUuid, String userUuid) {
        // Removes only this one user from the thread: the uuid is wrapped as a one-element array.
        send(mChatService.deleteThreadUsers(threadUuid, new UserUuidsWrapper(new String[]{userUuid})));
    }

    public void deleteThread(String threadUuid) {
        send(mChatService.deleteThread(threadUuid));
    }

    private void send(Observable<BaseResponse> request) {
        getView().setLoadingIndicator(true);
        // Each request gets a fresh worker thread, and observeOn brings the reply back to the main
        // thread, where the view may be touched.
        request.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<BaseResponse, IViewThreadSettings>(getView()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // BaseObserver's own onNext handling runs before this screen's handling.
                        super.onNext(response);
                        // Cleared before the branch, so the indicator stops for both a success and
                        // a failure reply.
                        getView().setLoadingIndicator(false);
                        if (response.isSuccess()) {
                            // The main screen opens on a cleared task, so back cannot return to
                            // the thread that was just left or deleted.
                            Navigator.navigateToMainActivity(getView().context(), MainActivity.ACTION_CHAT);
                        } else {
                            getView().showRequestError(ErrorType.UNEXPECTED,
                                    getView().context().getString(R.string.error),
                                    getView().context().getString(R.string.generic_error));
                        }
                    }
                });
    }
}
