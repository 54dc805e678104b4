/*
 * Keeps one proximity wake lock for the whole process, so the screen goes dark while something is
 * near the sensor during a call. turnOffScreen acquires the lock, turnOnScreen releases it, and
 * destroy releases it and clears the singleton so the next getInstance builds a new one.
 */
package com.galretix.utils;

import android.content.Context;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

/**
 * Turns the screen off while the phone is held to the ear during a call (proximity wake lock).
 */
public class WakeLockManager {

    private static WakeLockManager sInstance;
    private final PowerManager.WakeLock mProximityWakeLock;

    private WakeLockManager(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mProximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "galretix:proximity");
        // Without reference counting, a single release undoes any number of acquires; the isHeld
        // checks also make repeated calls harmless.
        mProximityWakeLock.setReferenceCounted(false);
    }

    public static WakeLockManager getInstance(WeakReference<Context> context) {
        if (sInstance == null) {
            // Takes the application context, so the singleton does not hold on to the calling
            // activity; the reference is read only on the first call.
            sInstance = new WakeLockManager(context.get().getApplicationContext());
        }
        return sInstance;
    }

    public void turnOnScreen() {
        if (mProximityWakeLock.isHeld()) {
            mProximityWakeLock.release();
        }
    }

    public void turnOffScreen() {
        if (!mProximityWakeLock.isHeld()) {
            mProximityWakeLock.acquire();
        }
    }

    public void destroy() {
        turnOnScreen();
        sInstance = null;
    }
}
