// Stand-in for com.twilio.voice.Call (Twilio Voice Android 2.x, not served: the served versions
// lack this API and need native libraries). A call as the app sees it: it connects asynchronously
// on the main looper and tells its Listener, as a real call does; it carries no audio.
package com.twilio.voice;

import android.os.Handler;
import android.os.Looper;

public class Call {

    public interface Listener {

        void onConnectFailure(Call call, CallException callException);

        void onConnected(Call call);

        /**
         * callException is null when the call was hung up normally.
         */
        void onDisconnected(Call call, CallException callException);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Listener mListener;
    private Runnable mPendingConnect;
    private boolean mDisconnected;
    private boolean mMuted;

    Call(Listener listener) {
        mListener = listener;
    }

    /**
     * Connects on the main looper, or fails with the given reason when it is not null.
     */
    void connect(final String failure) {
        mPendingConnect = new Runnable() {
            @Override
            public void run() {
                mPendingConnect = null;
                if (failure != null) {
                    mDisconnected = true;
                    mListener.onConnectFailure(Call.this, new CallException(failure));
                } else {
                    mListener.onConnected(Call.this);
                }
            }
        };
        HANDLER.post(mPendingConnect);
    }

    /**
     * Mutes the local microphone (this stand-in carries no audio).
     */
    public void mute(boolean mute) {
        mMuted = mute;
    }

    /**
     * Hangs up; the listener hears onDisconnected right away.
     */
    public void disconnect() {
        if (mDisconnected) {
            return;
        }
        if (mPendingConnect != null) {
            HANDLER.removeCallbacks(mPendingConnect);
            mPendingConnect = null;
        }
        mDisconnected = true;
        mListener.onDisconnected(this, null);
    }
}
