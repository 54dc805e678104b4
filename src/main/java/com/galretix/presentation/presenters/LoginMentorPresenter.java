/*
 * Signs a mentor in and prepares the device for calls through one chained request. loginAttempt
 * validates the fields and calls the login endpoint. It then stores the user's roles and identity
 * in Hawk and clears the local message store. Next it sends the Firebase device token to the chat
 * service and finally requests a Twilio token. Each step starts only after the previous one emits,
 * so a failure at any step skips the rest and reaches TwilioTokenObserver, which also receives the
 * final token together with the Firebase token.
 */
package com.galretix.presentation.presenters;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewLoginMentor;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.TwilioTokenObserver;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class LoginMentorPresenter extends BasePresenter<IViewLoginMentor> {

    private static final String TAG = LoginMentorPresenter.class.getSimpleName();

    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();
    private final String mToken;

    public LoginMentorPresenter(IViewLoginMentor view) {
        super(view);
        mToken = FirebaseInstanceId.getInstance().getToken();
        Hawk.init(getView().context()).build();
        Timber.tag(TAG);
    }

    public void loginAttempt(String username, String password) {
        // Username is checked first, so when both fields are empty only the username error shows.
        if (username.isEmpty()) {
            getView().userNameError();
        } else if (password.isEmpty()) {
            getView().passwordError();
        } else {
            getView().setLoadingIndicator(true);

            mUserService.mentorLogin(new BodyWrapper(username, password))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<LoginResponse>() {
                        @Override
                        public void accept(LoginResponse response) throws Exception {
                            // All four flags are reset first so that values from a previous login
                            // never carry over. The admin and pseudo flags always stay false here.
                            Hawk.put("galretix_user_is_mentor", false);
                            Hawk.put("galretix_user_is_admin", false);
                            Hawk.put("galretix_user_is_identified", false);
                            Hawk.put("galretix_user_is_pseudo", false);
                            if (response.getUser().getRoles() != null &&
                                    response.getUser().getRoles().size() > 0) {
                                    // A user with both roles is stored only as a mentor. The
                                    // identified flag is set only when the mentor role is absent.
                                    if (response.getUser().getRoles().contains("ROLE_MENTOR")) {
                                        Hawk.put("galretix_user_is_mentor", true);
                                    } else if (response.getUser().getRoles().contains("ROLE_IDENTIFIED")) {
                                        Hawk.put("galretix_user_is_identified", true);
                                    }
                            }
                            Hawk.put("galretix_user_uuid", response.getUser().getUuid());
                            Hawk.put("galretix_user_apikey", response.getUser().getApikey());
                            Hawk.put("galretix_user_username", response.getUser().getUsername());
                            // Any stored email from an earlier session is removed.
                            Hawk.delete("galretix_user_email");

                            // Local threads and messages are wiped before the device token request
                            // starts.
                            deleteMessages();
                        }
                    }).flatMap(new Function<LoginResponse, Observable<BaseResponse>>() {
                        @Override
                        public Observable<BaseResponse> apply(LoginResponse loginResponse) throws Exception {
                            // Registers this device's Firebase token with the chat service. The
                            // response is not inspected; its arrival only triggers the next
                            // request.
                            BodyWrapper body = new BodyWrapper(mToken);
                            return mChatService.updateDeviceToken(body)
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    }).flatMap(new Function<BaseResponse, Observable<TwilioTokenResponse>>() {
                @Override
                public Observable<TwilioTokenResponse> apply(BaseResponse response) throws Exception {
                    // The login and device-token results are not used here. The Twilio token
                    // request starts only after the device update emits.
                    return mUserService.getTwilioToken()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }).safeSubscribe(new TwilioTokenObserver(getView(), mToken));
        }

    }

    /**
     * Removes all threads first and then all messages, each through its own repository with an
     * all-items specification.
     */
    private void deleteMessages() {
        new MessagesThreadsRepository().remove(new AllThreadsSpecification());
        new MessagesRepository().remove(new AllMessagesSpecification());
    }
}
