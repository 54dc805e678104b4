// Stand-in for com.twilio.voice.RegistrationException (Twilio Voice Android 2.x, not served): registering for incoming calls failed.
package com.twilio.voice;

public class RegistrationException extends Exception {

    public RegistrationException(String message) {
        super(message);
    }
}
