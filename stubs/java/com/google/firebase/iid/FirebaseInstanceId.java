// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid; the served versions lack
// the API this code uses and need Google Play services). Gives this app instance its push token:
// a random token made once per process, as FCM would hand one out, and a new one after a token
// change (FirebaseInstanceIdService).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;
    private String mToken;

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString().replace("-", "");
        }
        return mToken;
    }

    /**
     * Drops the token; the next getToken() gives out a new one.
     */
    synchronized void renewToken() {
        mToken = null;
    }
}
