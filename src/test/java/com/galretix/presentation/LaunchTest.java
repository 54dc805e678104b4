/*
 * Launches the app the way the home-screen launcher would on a fresh install. It starts the splash
 * activity with the main action and launcher category. The activity that settle() then returns
 * must be StartActivity, with its welcome title on screen.
 */
package com.galretix.presentation;

import android.app.Activity;
import android.content.Intent;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.presentation.activities.SplashScreenActivity;
import com.galretix.presentation.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOnFreshInstallEndsOnWelcomeScreen() {
        // The return value is dropped; the call is made before any host or activity exists.
        Host.server();
        Host host = new Host();
        // The action and category match a launcher start, so the splash screen takes its normal
        // launch path rather than a deep link.
        host.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Activity activity = host.settle();
        assertTrue(activity instanceof StartActivity);
        assertTrue(activity.findViewById(R.id.welcome_title).isShown());
    }
}
