// Stand-in for com.twilio.voice.Voice (Twilio Voice Android 2.x, not served: the served versions
// lack this API and need native libraries). Places calls, registers for incoming ones and reads
// Twilio's call pushes, telling the listeners what the real service would; no audio and no Twilio
// servers are involved.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

public class Voice {

    public enum RegistrationChannel {
        FCM,
        GCM
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Starts an outgoing call to params "To"; it connects asynchronously unless the access token
     * is missing.
     */
    public static Call call(Context context, String accessToken, Map<String, String> params,
                            Call.Listener listener) {
        Call call = new Call(listener);
        call.connect(TextUtils.isEmpty(accessToken) ? "Invalid access token" : null);
        return call;
    }

    /**
     * Registers the device's push token for incoming calls; reports back on the main looper.
     */
    public static void register(Context context, final String accessToken, RegistrationChannel channel,
                                final String fcmToken, final RegistrationListener listener) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(fcmToken)) {
                    listener.onError(new RegistrationException("Missing access token or push token"),
                            accessToken, fcmToken);
                } else {
                    listener.onRegistered(accessToken, fcmToken);
                }
            }
        });
    }

    /**
     * Reads a Twilio call push: "twi_message_type" is "twilio.voice.call" for a new call (with
     * "twi_call_sid" and "twi_from") or "twilio.voice.cancel" when the caller hangs up first.
     *
     * @return whether the data was a Twilio call message
     */
    public static boolean handleMessage(Context context, Map<String, String> data, MessageListener listener) {
        String type = data.get("twi_message_type");
        String callSid = data.get("twi_call_sid");
        String from = data.get("twi_from");
        if (callSid != null && from != null && "twilio.voice.call".equals(type)) {
            CallInvite invite = new CallInvite(callSid, from);
            invite.setState(CallInvite.State.PENDING);
            listener.onCallInvite(invite);
            return true;
        }
        if (callSid != null && from != null && "twilio.voice.cancel".equals(type)) {
            CallInvite invite = new CallInvite(callSid, from);
            if (invite.getState() == null || invite.getState() == CallInvite.State.PENDING) {
                invite.setState(CallInvite.State.CANCELED);
            }
            listener.onCallInvite(invite);
            return true;
        }
        listener.onError(new MessageException("Not a Twilio call message: " + data));
        return false;
    }
}
