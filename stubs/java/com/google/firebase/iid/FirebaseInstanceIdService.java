// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid; not in the served
// versions). The service Firebase tells when the instance's token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Called when the token has changed.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
