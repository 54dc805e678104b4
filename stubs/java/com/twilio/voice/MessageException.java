// Stand-in for com.twilio.voice.MessageException (Twilio Voice Android 2.x, not served): a push message could not be read as a call message.
package com.twilio.voice;

public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }
}
