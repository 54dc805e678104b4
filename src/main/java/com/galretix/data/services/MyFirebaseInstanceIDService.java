package com.galretix.data.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

  private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

  /**
   * Firebase calls this when the instance ID token changes.
   */
  @Override public void onTokenRefresh() {
    FirebaseInstanceId.getInstance().getToken();
  }
}
