// Stand-in for com.twilio.voice.CallException (Twilio Voice Android 2.x, not served): a call failed or ended with an error.
package com.twilio.voice;

public class CallException extends Exception {

    public CallException(String message) {
        super(message);
    }
}
