package com.galretix.data.services;

import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

  private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

  /**
   * Firebase calls this when the instance ID token changes. The new token goes to the backend for
   * the signed-in user, as the login presenters send it; without a user there is nobody to keep it
   * for, and the next login sends it.
   */
  @Override public void onTokenRefresh() {
    String token = FirebaseInstanceId.getInstance().getToken();
    // Hawk must be initialised before the read; this service can start before any Activity.
    Hawk.init(getApplicationContext()).build();
    if (Hawk.get("galretix_user_apikey") == null) {
      return;
    }
    new HeippaRetrofitApi().getChatService().updateDeviceToken(new BodyWrapper(token))
        .subscribeOn(Schedulers.newThread())
        .safeSubscribe(new Observer<BaseResponse>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(BaseResponse response) {

          }

          // A failed update is dropped; the next login sends the token again.
          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }
        });
  }
}
