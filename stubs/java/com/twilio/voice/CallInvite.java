// Stand-in for com.twilio.voice.CallInvite (Twilio Voice Android 2.x, not served): an incoming
// call read from a push by Voice.handleMessage. Its state is kept per call (by call sid) for the
// process, so every copy of the invite (it travels in intents as a Parcelable) sees a cancel,
// accept or reject.
package com.twilio.voice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CallInvite implements Parcelable {

    public enum State {
        PENDING,
        ACCEPTED,
        REJECTED,
        CANCELED
    }

    private static final Map<String, State> STATES = new HashMap<>();

    private final String mCallSid;
    private final String mFrom;

    CallInvite(String callSid, String from) {
        mCallSid = callSid;
        mFrom = from;
    }

    /**
     * The caller's identity as Twilio gives it ("client:" + identity).
     */
    public String getFrom() {
        return mFrom;
    }

    public State getState() {
        synchronized (STATES) {
            return STATES.get(mCallSid);
        }
    }

    void setState(State state) {
        synchronized (STATES) {
            STATES.put(mCallSid, state);
        }
    }

    /**
     * Answers the call; it connects unless the invite is no longer pending.
     */
    public Call accept(Context context, Call.Listener listener) {
        State state = getState();
        Call call = new Call(listener);
        if (state == State.PENDING) {
            setState(State.ACCEPTED);
            call.connect(null);
        } else {
            call.connect("Call invite is " + state);
        }
        return call;
    }

    public void reject(Context context) {
        if (getState() == State.PENDING) {
            setState(State.REJECTED);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCallSid);
        dest.writeString(mFrom);
    }

    public static final Creator<CallInvite> CREATOR = new Creator<CallInvite>() {
        @Override
        public CallInvite createFromParcel(Parcel source) {
            return new CallInvite(source.readString(), source.readString());
        }

        @Override
        public CallInvite[] newArray(int size) {
            return new CallInvite[size];
        }
    };
}
