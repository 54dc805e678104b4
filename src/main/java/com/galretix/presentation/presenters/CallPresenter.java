/*
 * Drives one voice call screen with the Twilio Voice SDK, covering outgoing calls and the
 * accepting or rejecting of incoming invites. initCall must run first because it stores the intent
 * that every later step reads. It checks the caller name and microphone permission, then takes a
 * token from the intent or fetches one from the server. setupTwilio either places the call at once
 * or registers for incoming calls. The SDK then calls back into this presenter as Call.Listener
 * and RegistrationListener, and these callbacks keep activeCall and activeCallInvite current and
 * tell the view which state to show.
 */
package com.galretix.presentation.presenters;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.responses.error.RetrofitResponseHandler;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewCall;
import com.galretix.presentation.activities.PermissionsActivity;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.PermissionUtils;
import com.galretix.utils.Utils;
import com.orhanobut.hawk.Hawk;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.Voice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import timber.log.Timber;

public class CallPresenter extends BasePresenter<IViewCall>
        implements Call.Listener, RegistrationListener {

    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private final PermissionUtils permissionChecker;
    private final String mToken;
    private Intent mIntent;
    /**
     * Reused for every outgoing call, with the From and To entries overwritten each time.
     */
    private HashMap<String, String> twiMLParams = new HashMap<>();
    private Call activeCall;
    private CallInvite activeCallInvite;

    public CallPresenter(IViewCall view) {
        super(view);
        permissionChecker = new PermissionUtils(getView().context());
        mToken = FirebaseInstanceId.getInstance().getToken();
        // Hawk is initialized here so that setupTwilio can store the token later.
        Hawk.init(getView().context()).build();
    }

    public void configTwilio() {
        // Reads the intent saved by initCall, so it needs initCall to have run first.
        if (mIntent.hasExtra("user_name")) {
            getTwilioToken();
        } else {
            getView().showEmpty();
        }
    }

    public void initCall(Intent intent) {
        mIntent = intent;
        // Without a user_name extra there is no one to call or show, so any pending invite is
        // rejected and the screen ends.
        if (mIntent.hasExtra("user_name")) {
            getView().showCallerInfoOnScreen(Utils.getUserNameFromIdentifier(mIntent
                    .getStringExtra("user_name")));
            if (permissionChecker.lacksPermissions(PermissionsActivity.MICROPHONE_PERMISSIONS)) {
                getView().doesNotHavePermission();
            } else {
                // A token passed in the intent skips the network request.
                if (mIntent.hasExtra("twilio_token") && mIntent.getParcelableExtra
                        ("twilio_token") != null) {
                    TwilioTokenResponse token = mIntent.getParcelableExtra("twilio_token");
                    setupTwilio(token);
                } else {
                    getTwilioToken();
                }
            }
        } else {
            declineCall();
        }
    }

    public boolean isOngoingCall() {
        return activeCall != null;
    }

    public void muteCall(boolean enabled) {
        if (activeCall != null) {
            activeCall.mute(enabled);
        }
    }

    /**
     * Only an intent whose action is exactly INCOMING_CALL counts as incoming. A null intent or a
     * null action means outgoing.
     */
    private boolean isIncoming() {
        return mIntent != null && mIntent.getAction() != null &&
                mIntent.getAction().equals("INCOMING_CALL");
    }

    /**
     * The view is told the call ended even when no call was active.
     */
    public void endCall() {
        if (activeCall != null) {
            activeCall.disconnect();
            activeCall = null;
        }
        getView().callEnded();
    }

    public void declineCall() {
        if (activeCallInvite != null && getView().context() != null) {
            activeCallInvite.reject(getView().context());
            activeCallInvite = null;
        }
        getView().callEnded();
    }

    public void acceptCall() {
        Timber.e("accepting call ");
        // With no invite read yet, accepting falls back to ending the call.
        if (activeCallInvite != null) {
            // This presenter becomes the call's listener, so onConnected later stores the active
            // call.
            activeCallInvite.accept(getView().context(), this);
            getView().callIsOngoing();

        } else {
            endCall();
        }
    }

    private void getTwilioToken() {
        Timber.e("get twilio token");
        getView().setLoadingIndicator(true);
        // The request runs on a new thread and the result arrives on the main thread, where the
        // inner observer passes it to setupTwilio.
        mUserService.getTwilioToken()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetTwilioTokenFromServerObserver(getView()));


    }

    @Override
    public void onConnected(Call call) {
        Timber.e("connected");
        getView().setLoadingIndicator(false);
        activeCall = call;
        getView().callIsOngoing();
    }

    @Override
    public void onDisconnected(Call call, CallException e) {
        // Cleared first so that isOngoingCall reports false. When an exception is present, the
        // error handler reports it and callEnded is not called here.
        activeCall = null;
        getView().setLoadingIndicator(false);
        if (e != null) {
            Timber.e("disconnected" + e.getMessage());
            new RetrofitResponseHandler().errorHandle(getView(), e);
        } else {
            getView().callEnded();
        }
    }

    @Override
    public void onConnectFailure(Call call, CallException e) {
        // Handled the same way as onDisconnected, for a call that never connected.
        activeCall = null;
        getView().setLoadingIndicator(false);
        if (e != null) {
            Timber.e("disconnected" + e.getMessage());
            new RetrofitResponseHandler().errorHandle(getView(), e);
        } else {
            getView().callEnded();
        }
    }

    @Override
    public void onRegistered(String accessToken, String fcmToken) {
        Timber.e("registered");
        getView().setLoadingIndicator(false);
        // After registration succeeds, the invite is read from the intent that launched the screen
        // and the view is told the call is incoming.
        activeCallInvite = mIntent.getParcelableExtra("INCOMING_CALL_INVITE");
        getView().isIncomingCall();
    }

    @Override
    public void onError(RegistrationException e, String accessToken, String fcmToken) {
        Timber.e("onError");
        new RetrofitResponseHandler().errorHandle(getView(), e);
    }

    private void setupTwilio(TwilioTokenResponse response) {
        String twilioToken = response.getToken();
        // Kept in Hawk under twilio_token, the same name the intent extra uses.
        Hawk.put("twilio_token", twilioToken);
        String sipAddress = mIntent.getStringExtra("user_name");
        Timber.e(sipAddress);
        // For an outgoing call, the returned call is kept at once so that endCall and muteCall can
        // act before onConnected fires. For an incoming call, the presenter registers with the
        // Firebase token read in the constructor, and onRegistered continues.
        if (!isIncoming()) {
            twiMLParams.put("From", response.getIdentity());
            twiMLParams.put("To", sipAddress);
            activeCall = Voice.call(getView().context(), twilioToken, twiMLParams, this);
        } else {
            Voice.register(getView().context(), twilioToken, Voice.RegistrationChannel.FCM, mToken,
                    this);
        }
    }


    private class GetTwilioTokenFromServerObserver extends BaseObserver<TwilioTokenResponse, IViewCall> {

        GetTwilioTokenFromServerObserver(IViewCall view) {
            super(view);
        }

        @Override
        public void onNext(TwilioTokenResponse response) {
            super.onNext(response);
            setupTwilio(response);
        }
    }
}
