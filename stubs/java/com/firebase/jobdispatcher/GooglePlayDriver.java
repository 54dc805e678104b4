// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (Firebase JobDispatcher, not served;
// the real driver hands jobs to Google Play services). Here it only carries the app's context
// for FirebaseJobDispatcher, which runs the jobs itself.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    final Context mContext;

    public GooglePlayDriver(Context context) {
        mContext = context.getApplicationContext();
    }
}
