// Stand-in for com.twilio.voice.MessageListener (Twilio Voice Android 2.x, not served): the
// outcome of Voice.handleMessage.
package com.twilio.voice;

public interface MessageListener {

    /**
     * An incoming call, or (state CANCELED) the caller giving up on it.
     */
    void onCallInvite(CallInvite callInvite);

    void onError(MessageException messageException);
}
