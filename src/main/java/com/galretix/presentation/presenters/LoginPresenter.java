/*
 * Drives the two login flows, a username login for a pseudo account and a magic-link token login,
 * and both run the same RxJava chain. The chain sends the login request, writes the returned user
 * fields to Hawk and sends the Firebase device token to the chat service. If the server accepts
 * the token the view is told login succeeded; if not, the stored user keys are deleted. A Twilio
 * token is then requested and handed to TwilioTokenObserver. Hawk storage and the device token
 * read at construction are shared by both flows, and Hawk is initialised in the constructor before
 * either flow can run.
 */
package com.galretix.presentation.presenters;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewLogin;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.TwilioTokenObserver;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import timber.log.Timber;

/**
 * Owns the login logic.
 */
public class LoginPresenter extends BasePresenter<IViewLogin> {
    private static final String TAG = LoginPresenter.class.getSimpleName();

    /**
     * Each service field builds its own HeippaRetrofitApi instance.
     */
    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();
    /**
     * Read once, when the presenter is created. FirebaseInstanceId.getToken returns null while
     * Firebase has not yet produced a token, and that value is what both flows send.
     */
    private final String mToken = FirebaseInstanceId.getInstance().getToken();


    public LoginPresenter(IViewLogin view) {
        super(view);
        // Hawk must be initialised before any Hawk.get or Hawk.put below.
        Hawk.init(getView().context()).build();
        // A Timber tag set this way applies only to the next log call on the calling thread.
        Timber.tag(TAG);
    }

    /**
     * Authenticate the user by validating the username and trying to log in
     * the account.
     *
     * @param username the input username
     */
    public void authenticate(String username) {
        // The empty check comes first so that an empty name gets its own error rather than the
        // length error. A null username would throw here.
        if (username.isEmpty()) {
            getView().usernameError();
            return;
        }

        // Accepted lengths are 2 to 25 inclusive. For example "A" (1 char) is rejected, a 25-char
        // name passes and a 26-char name is rejected.
        if (username.length() < 2 || username.length() > 25) {
            getView().usernameCharacterError();
            return;
        }

        // Proceed with network call
        getView().setLoadingIndicator(true);

        // Retrieve the stored pseudo identifier for the user
        // or generate and store one if there is not already one set
        final String pseudoUserIdentifier = Hawk.get(
                "galretix_pseudo_user_identifier",
                "com.galretix.rinascita.android." + UUID.randomUUID().toString());
        // The default argument builds a new UUID on every call, but it is only used when no
        // identifier is stored yet. Writing the result back makes the first one permanent. The
        // first login stores "com.galretix.rinascita.android.<uuid>", and later logins read and
        // re-save that same value, so the server sees one stable pseudo identity per installation.
        Hawk.put("galretix_pseudo_user_identifier", pseudoUserIdentifier);

        // The request runs on a new thread and results are observed on the main thread, so the
        // consumers below can call the view directly.
        mUserService.accountLogin(pseudoUserIdentifier, username)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        // Validate response content
                        if (response.getUser() != null) {
                            Hawk.put("galretix_user_apikey",
                                    response.getUser().getApikey());
                            Hawk.put("galretix_user_uuid",
                                    response.getUser().getUuid());
                            Hawk.put("galretix_user_username",
                                    response.getUser().getUsername());
                            Hawk.put("galretix_user_is_accepted",
                                    response.getUser().getAccepted());

                            // A username login always creates a pseudo user, so the role flags are
                            // fixed here rather than read from the response.
                            Hawk.put("galretix_user_is_pseudo", true);
                            Hawk.put("galretix_user_is_mentor", false);
                            Hawk.put("galretix_user_is_admin", false);
                            Hawk.put("galretix_user_is_identified", false);
                        } else {
                            // The chain does not stop here. The next flatMap sees the same null
                            // user and ends the stream.
                            getView().onLoginError();
                        }
                    }
                }).flatMap(new Function<LoginResponse, Observable<BaseResponse>>() {
                    // A response without a user ends the chain here, its error already shown.
                    // Otherwise only the device token read at construction is sent.
                    @Override
                    public Observable<BaseResponse> apply(LoginResponse response) throws Exception {
                        if (response.getUser() == null) {
                            return Observable.empty();
                        }
                        // Send our device token for Firebase FCM messaging
                        BodyWrapper token = new BodyWrapper(mToken);
                        // The nested request sets its own schedulers, so its response also arrives
                        // on the main thread.
                        return mChatService.updateDeviceToken(token)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }).doOnNext(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        // Validate success response
                        if (response.isSuccess()) {
                            // Only at this point is the login complete: the user is stored and the
                            // server has the device token.
                            getView().onLoginSuccess(); // Device token received by the server
                        } else {
                            // Delete the user data previously set
                            Hawk.delete("galretix_user_apikey");
                            Hawk.delete("galretix_user_uuid");
                            Hawk.delete("galretix_user_username");
                            Hawk.delete("galretix_user_email");
                            Hawk.delete("galretix_user_is_mentor");
                            Hawk.delete("galretix_user_is_admin");
                            Hawk.delete("galretix_user_is_pseudo");
                            Hawk.delete("galretix_user_is_identified");
                            getView().onLoginError();
                        }
                    }
                }).flatMap(new Function<BaseResponse, Observable<TwilioTokenResponse>>() {
                    // This step runs for each device-token response that reaches it, whether or
                    // not that response reported success. The Twilio result and mToken then go to
                    // TwilioTokenObserver.
                    @Override
                    public Observable<TwilioTokenResponse> apply(BaseResponse response) throws Exception {
                        // Send a request to get a twilio token
                        return mUserService.getTwilioToken()
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }).safeSubscribe(new TwilioTokenObserver(this.getView(), mToken));
    }

    /**
     * Redeems a login token with no local validation. Unlike authenticate, the stored
     * "magic_login_token" is deleted whatever the outcome, and the role flags come from the server
     * instead of being fixed.
     */
    public void magicLogin(String loginToken) {
        getView().setLoadingIndicator(true);
        mUserService.magicLogin(loginToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        // Validate response content
                        if (response.getUser() != null) {
                            // The stored token is removed as soon as a user comes back, so the
                            // same token is not redeemed twice.
                            Hawk.delete("magic_login_token");

                            Hawk.put("galretix_user_apikey",
                                    response.getUser().getApikey());
                            Hawk.put("galretix_user_uuid",
                                    response.getUser().getUuid());
                            Hawk.put("galretix_user_username",
                                    response.getUser().getUsername());
                            Hawk.put("galretix_user_is_accepted",
                                    response.getUser().getAccepted());

                            // A magic login identifies a real account, so the pseudo flag is false
                            // and the mentor, identified and admin flags mirror the server's user.
                            Hawk.put("galretix_user_is_pseudo", false);
                            Hawk.put("galretix_user_is_mentor", response.getUser().isMentor());
                            Hawk.put("galretix_user_is_identified", response.getUser().isIdentified());
                            Hawk.put("galretix_user_is_admin", response.getUser().isAdmin());
                        } else {
                            // Removed on failure as well, so an invalid token is not retried from
                            // storage.
                            Hawk.delete("magic_login_token");
                            getView().onMagicLoginError();
                        }
                    }
                })
                .flatMap(new Function<LoginResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> apply(LoginResponse response) throws Exception {
                        // A response without a user ends the chain here, its error already shown.
                        if (response.getUser() == null) {
                            // An empty stream also skips the Twilio request, so
                            // TwilioTokenObserver receives only completion.
                            return Observable.empty();
                        }
                        BodyWrapper token = new BodyWrapper(mToken);
                        return mChatService.updateDeviceToken(token)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());

                    }
                })

                .doOnNext(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        // Validate success response
                        if (response.isSuccess()) {
                            // The view is told of success only after both the login and the
                            // device-token update have succeeded.
                            getView().onMagicLoginSuccess(); // Login valid and device token set
                        } else {
                            // Delete the user data previously set
                            Hawk.delete("galretix_user_apikey");
                            Hawk.delete("galretix_user_uuid");
                            Hawk.delete("galretix_user_username");
                            Hawk.delete("galretix_user_email");
                            Hawk.delete("galretix_user_is_mentor");
                            Hawk.delete("galretix_user_is_admin");
                            Hawk.delete("galretix_user_is_pseudo");
                            Hawk.delete("galretix_user_is_identified");
                            // Delete the magic login token
                            Hawk.delete("magic_login_token");
                            getView().onMagicLoginError();
                        }
                    }
                })
                .flatMap(new Function<BaseResponse, Observable<TwilioTokenResponse>>() {
                    @Override
                    public Observable<TwilioTokenResponse> apply(BaseResponse response) throws Exception {
                        // Send a request to get a twilio token
                        return mUserService.getTwilioToken()
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .safeSubscribe(new TwilioTokenObserver(this.getView(), mToken));
    }
}
