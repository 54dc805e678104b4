/*
 * Runs at launch to set up stored preferences in Hawk and send the user onward. onCreate fixes a
 * pseudo id, picks the UI language and stores a user agent. It then either redeems a token from an
 * incoming link through checkLoginToken, or hands the intent to LaunchScreenPresenter, which calls
 * back through IViewLaunch methods such as showMain, showStart and showProfile. checkLoginToken
 * chains three RxJava requests: the token login, a device token update with the Firebase token
 * read in onCreate, and a Twilio token fetch whose result goes to TwilioTokenObserver. onNewIntent
 * repeats the link handling for later links, and the lifecycle callbacks forward to the presenter
 * only when one exists.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.R;
import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewLaunch;
import com.galretix.presentation.observables.GetAccountProfileObserver;
import com.galretix.presentation.observables.TwilioTokenObserver;
import com.galretix.presentation.presenters.LaunchScreenPresenter;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.Constants;
import com.galretix.utils.LocaleUtils;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.UUID;

import timber.log.Timber;

public class SplashScreenActivity extends AppCompatActivity implements IViewLaunch {
    /**
     * Built only when no link token is redeemed, or when a failed or incomplete token login falls
     * back to it. It stays null otherwise, which is why onResume, onPause and onDestroy check it
     * before use.
     */
    private LaunchScreenPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;
    /**
     * Firebase registration token, read once in onCreate. It is sent with the device token update
     * and handed to TwilioTokenObserver, so a token issued later in this activity's life is not
     * picked up here.
     */
    private String mToken;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag","initializing hawk ");
        mDialogsDelegate = new DialogsDelegate(this);

		mToken = FirebaseInstanceId.getInstance().getToken();

        try {
            // Hawk must be initialized before any get or put, and every step below reads or writes
            // it.
            Hawk.init(this).build();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Hawk.init(this)
                .build();
        try {
            Hawk.get("galretix_pseudo_user_identifier");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The pseudo id is written only when absent, so it stays the same across launches. Its
        // form is "com.galretix.rinascita.android." plus a random UUID.
        if (Hawk.get("galretix_pseudo_user_identifier") == null) {
            Hawk.put("galretix_pseudo_user_identifier", "com.galretix.rinascita.android." + UUID.randomUUID().toString());
        }

        String pseudoId = Hawk.get("galretix_pseudo_user_identifier");

        // The stored language is kept only if it is still listed in language_key. Otherwise the
        // device language is used when it is listed, and otherwise the first entry. Example: with
        // entries en and fi, a stored value de and a device language fi, the result is fi.
        String[] availableLanguages = context().getResources().getStringArray(R.array.language_key);
        String hawkLanguage = Hawk.get(Constants.DEFAULT_LANGUAGE, "");
        String selectedLanguage = null;
        if (availableLanguages != null) {
            if (Arrays.asList(availableLanguages).contains(hawkLanguage))
                selectedLanguage = hawkLanguage;

            if (selectedLanguage == null) {
                String deviceLanguage = LocaleUtils.getDefaultDeviceLanguage();
                if (Arrays.asList(availableLanguages).contains(deviceLanguage))
                    selectedLanguage = deviceLanguage;
            }

            if (selectedLanguage == null)
                selectedLanguage = availableLanguages[0];
        }

        // Reached only when the resource lookup returned no array.
        if (selectedLanguage == null)
            selectedLanguage = "en";

        // Written back so later reads of DEFAULT_LANGUAGE see the resolved value rather than an
        // unsupported one.
        Hawk.put(Constants.DEFAULT_LANGUAGE, selectedLanguage);
        LocaleUtils.initialize(context(), selectedLanguage);

        // Format is app name, a slash and a fixed build string, then manufacturer, model, SDK
        // level and release in parentheses, separated by semicolons, e.g. "Name/… (maker; model;
        // 28; 9)". It is stored under galretix_user_agent for other code to read.
        String userAgent = getString(R.string.app_name) + "/5.6.5209 (" + Build.MANUFACTURER + "; " + Build.MODEL + "; " + Build.VERSION.SDK_INT + "; " + Build.VERSION.RELEASE + ")";
        setContentView(R.layout.activity_launch);

        Hawk.put("galretix_user_agent", userAgent);
        // Reset on every launch. The login path and showProfile set it to true, and StartActivity
        // reads it to choose between opening the profile and opening login.
        Hawk.put(Constants.GOTO_PROFILE, false);

        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        Log.d("tag","logintoken getting ");
        Log.d("tag","logintoken " + appLinkAction);

        if (appLinkData == null){
            Log.d("tag","data null");
        }

        // Parameters are checked in the order token, logintoken, invitetoken, and the first
        // present one wins. Only invitetoken logs in with registerUse true. A link carrying none
        // of them goes to the presenter, as a launch without a link does.
        if (appLinkData != null) {
            String token = appLinkData.getQueryParameter("token");
            if (token != null){
                checkLoginToken(token);
                return;
            }
            String logintoken = appLinkData.getQueryParameter("logintoken");
            String invitetoken = null;
            if (logintoken != null) {
                checkLoginToken(logintoken);
                return;
            } else {
                invitetoken = appLinkData.getQueryParameter("invitetoken");
            }
            if (invitetoken != null) {
                checkLoginToken(invitetoken, true);
                return;
            }
        }
        // Reached for a launch with no link, or with a link carrying none of the three parameters.
        mPresenter = new LaunchScreenPresenter(this);
        mPresenter.handleData(getIntent());
	}

    /**
     * Requests the account profile on a new thread and delivers the result on the main thread to
     * GetAccountProfileObserver, which gets this activity as its view and reports back through
     * showUserProfile, getProfileError or unauthorized. It is called from showProfile and from a
     * token login whose user is not yet accepted.
     */
    public void getAccountProfile() {
        Timber.e("should get profile");
        setLoadingIndicator(true);
        Timber.e(Hawk.get("galretix_user_uuid", ""));

        new HeippaRetrofitApi().getUserService()
                .getAccountProfile()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetAccountProfileObserver(this));
    }

    /**
     * Loads the profile for the stored user uuid, or for an empty string when none is stored. On
     * success it opens the profile activity; errors are only logged, so the user stays on this
     * screen.
     */
    public void getMyProfile() {
        Timber.e("should get profile");
        setLoadingIndicator(true);
        Timber.e(Hawk.get("galretix_user_uuid", ""));

        new HeippaRetrofitApi().getUserService()
                .getProfile(Hawk.get("galretix_user_uuid", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<ProfileResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProfileResponse response) {
                        Navigator.navigateToProfileActivity(context(), response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("tag"," on Error " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void showUserProfile(AccountProfileResponse response) {
        if (response.getUser() == null) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_service), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                    setLoadingIndicator(false);
                }
            });

            return;
        }

        Navigator.navigateToProfileActivity(context(), response.getUser());
    }

    @Override
    public void getProfileError() {
        mDialogsDelegate.showError(null, getString(R.string.message_error_service), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
                setLoadingIndicator(false);
            }
        });
    }

    @Override
    public void showMain(String action) {
        Navigator.navigateToMainActivity(this, action);
    }

    @Override
    public void showProfile() {
        // Sets both profile flags before the fetch, the same way the token login does for a user
        // who is not accepted.
        Hawk.put(Constants.GOTO_PROFILE, true);
        Hawk.put(Constants.GOTO_PROFILE_DIRECT, true);
        getAccountProfile();
    }

    @Override
    public void showStart() {
        Navigator.navigateToStartActivity(this);
    }

    @Override
    public void showEmpty() { }

    @Override
    public void setLoadingIndicator(boolean active) { }

    @Override
    public void showRequestError(ErrorType errorMessage, String message, String origin) { }

    @Override
    public void showUserProfile(ProfileResponse response) { }

    @Override
    public Context context(){
        return this;
    }

    @Override
    public void unauthorized() {
        // A rejected session is handled by Utils.forceLogout with this activity as the context.
        Utils.forceLogout(this);
    }

    /**
     * Used for the token and logintoken parameters; only invitetoken passes registerUse true.
     */
    private void checkLoginToken(String loginToken) {
        checkLoginToken(loginToken, false);
    }

    /**
     * Sets MAGICLOGIN before the request goes out. registerUse matters only for a user who is not
     * accepted: with it, the start screen opens with GOTO_PROFILE true; without it, the account
     * profile is fetched. All three requests run on new threads, and each result is handled on the
     * main thread.
     */
    private void checkLoginToken(String loginToken, boolean registerUse) {
        Log.d("tag","checkLoginToken");
        Hawk.put("MAGICLOGIN", true);
        final UserService userService = new HeippaRetrofitApi().getUserService();

        userService.loginTokenLogin(loginToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse loginResponse) throws Exception {


                        // This return only leaves the consumer; the next step ends the chain. Closing
                        // the error hands over to the presenter.
                        if (loginResponse.getUser() == null) {
                            mDialogsDelegate.showError(null, getString(R.string.message_error_logintoken), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    mDialogsDelegate.cancelAlertDialog();
                                    setLoadingIndicator(false);
                                    mPresenter = new LaunchScreenPresenter(SplashScreenActivity.this);
                                    mPresenter.handleData(getIntent());
                                }
                            });
                            return;
                        }

                        // Credentials are stored only for an email longer than three characters.
                        // For example, "a@bc" (4) passes, while "a@b" (3) skips storing and
                        // navigation and goes straight to the presenter below. Before the new
                        // user's keys are stored, the active duty keys and the availability alarm
                        // jobs are cleared.
                        if (loginResponse.getUser().getEmail() != null && loginResponse.getUser().getEmail().length() > 3) {
                            Hawk.delete("active_end_time");
                            Hawk.delete("active_duty_id");
                            AlarmAvailabilityUtils.cancelJobs(context());
                            Hawk.put("galretix_user_apikey", loginResponse.getUser().getApikey());
                            Hawk.put("galretix_user_uuid", loginResponse.getUser().getUuid());
                            Hawk.put("galretix_user_username", loginResponse.getUser().getUsername());
                            Hawk.put("galretix_user_email", loginResponse.getUser().getEmail());
                            Hawk.put("galretix_user_is_accepted", loginResponse.getUser().getAccepted());
                            Hawk.put("galretix_user_is_mentor", loginResponse.getUser().isMentor());
                            Hawk.put("galretix_user_is_identified", loginResponse.getUser().isIdentified());
                            Hawk.put("galretix_user_is_pseudo", false);
                            Hawk.put("galretix_user_is_admin", loginResponse.getUser().isAdmin());
                            //check to show profile or registeruser screen

                            if (!registerUse || loginResponse.getUser().getAccepted()) {
                                if (!loginResponse.getUser().getAccepted()) {
                                    Hawk.put(Constants.GOTO_PROFILE, true);
                                    Hawk.put(Constants.GOTO_PROFILE_DIRECT, true);
                                    getAccountProfile();
                                    return;
                                }

                                Hawk.put(Constants.GOTO_PROFILE, false);
                                Hawk.put(Constants.GOTO_PROFILE_DIRECT, false);
                                Navigator.navigateToMainActivity(context(), MainActivity.ACTION_SEARCH);
                                return;
                            } else {
                                Hawk.put(Constants.GOTO_PROFILE, true);
                                Hawk.put(Constants.GOTO_PROFILE_DIRECT, false);
                                showStart();
                            }
                        }

                        // Reached when the email is too short, or an invited user is not
                        // accepted.
                        mPresenter = new LaunchScreenPresenter(SplashScreenActivity.this);
                        mPresenter.handleData(getIntent());
                    }
                })
                .flatMap(new Function<LoginResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> apply(LoginResponse loginResponse) throws Exception {
                        // A login response without a user ends the chain here, its error shown.
                        if (loginResponse.getUser() == null) {
                            return Observable.empty();
                        }
                        return new HeippaRetrofitApi().getChatService().updateDeviceToken(new BodyWrapper(mToken))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }).doOnNext(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        // A failed update removes the stored credentials.
                        // galretix_user_is_accepted, MAGICLOGIN and the GOTO flags are left in
                        // place.
                        if (!baseResponse.isSuccess()) {
                            Hawk.delete("galretix_user_apikey");
                            Hawk.delete("galretix_user_uuid");
                            Hawk.delete("galretix_user_username");
                            Hawk.delete("galretix_user_email");
                            Hawk.delete("galretix_user_is_mentor");
                            Hawk.delete("galretix_user_is_pseudo");
                            Hawk.delete("galretix_user_is_identified");
                            Hawk.delete("galretix_user_is_admin");
                        }
                    }
                })
                .flatMap(new Function<BaseResponse, Observable<TwilioTokenResponse>>() {
                    @Override
                    public Observable<TwilioTokenResponse> apply(BaseResponse baseResponse) throws Exception {
                        return userService.getTwilioToken()
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .safeSubscribe(new TwilioTokenObserver(this, mToken));
    }

    /**
     * Reads token, logintoken and invitetoken in the order onCreate does; the first present one
     * wins, so a link starts one login.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cleared here as in onCreate, but GOTO_PROFILE_DIRECT is left as it was.
        Hawk.put(Constants.GOTO_PROFILE, false);
        Uri appLinkData = intent.getData();
        if (appLinkData == null){
            Log.d("tag","data null");
        }

        // Unlike onCreate, a link with none of the parameters does nothing, and the presenter is
        // not created here.
        if (appLinkData != null) {
            String loginToken = appLinkData.getQueryParameter("token");
            if (loginToken == null) {
                loginToken = appLinkData.getQueryParameter("logintoken");
            }
            if (loginToken != null) {
                checkLoginToken(loginToken);
                return;
            }
            String inviteToken = appLinkData.getQueryParameter("invitetoken");
            if (inviteToken != null) {
                Log.d("tag","invitetoken received");
                checkLoginToken(inviteToken, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null)
            mPresenter.wakeUp();
    }

    @Override
    public void onPause() {
        // Pauses the presenter before the superclass call, the reverse of the order in onResume.
        if (mPresenter != null)
            mPresenter.sleep();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the activity is destroyed; when it was never created there
        // is nothing to release.
        if (mPresenter != null)
            mPresenter.destroy();
        super.onDestroy();
    }
}
