package com.galretix.utils;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;
import timber.log.Timber;

/**
 * Application class. Keeps the application context for code that has no context of its own, and
 * sets up the libraries every screen and service relies on.
 */
public class GalretixApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        Timber.plant(new Timber.DebugTree());
        Hawk.init(this).build();
        Realm.init(this);
    }

    public static Context getContext() {
        return mContext;
    }
}
