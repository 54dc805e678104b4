package com.galretix.presentation.observables;

import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.presentation.Iview.IViewLogin;
import com.galretix.presentation.Iview.IViewLoginMentor;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BaseView;
import com.orhanobut.hawk.Hawk;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.Voice;

import timber.log.Timber;

/**
 * Ends the login chains: stores the Twilio token, registers this device's FCM token with Twilio
 * so incoming calls reach it, and tells a login view that the login is complete.
 */
public class TwilioTokenObserver extends BaseObserver<TwilioTokenResponse, BaseView> {

    private final String mFcmToken;

    public TwilioTokenObserver(BaseView view, String fcmToken) {
        super(view);
        mFcmToken = fcmToken;
    }

    @Override
    public void onNext(TwilioTokenResponse response) {
        super.onNext(response);
        getView().setLoadingIndicator(false);
        String token = response.getToken();
        Hawk.put("twilio_token", token);
        // Without an FCM token there is nothing to register for pushes.
        if (mFcmToken != null) {
            Voice.register(getView().context(), token, Voice.RegistrationChannel.FCM, mFcmToken,
                    new RegistrationListener() {
                        @Override
                        public void onRegistered(String accessToken, String fcmToken) {
                            Timber.d("registered for incoming calls");
                        }

                        @Override
                        public void onError(RegistrationException e, String accessToken, String fcmToken) {
                            Timber.e(e.getMessage());
                        }
                    });
        }
        if (getView() instanceof IViewLogin) {
            ((IViewLogin) getView()).onTokenSuccess();
        } else if (getView() instanceof IViewLoginMentor) {
            ((IViewLoginMentor) getView()).onMentorLoginSuccess();
        }
    }
}
