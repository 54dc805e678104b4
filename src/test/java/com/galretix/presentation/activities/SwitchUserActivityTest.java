/*
 * Tests logout from the switch-user screen. An accepted user signs in and taps logout; the app
 * clears the stored key and uuid, the server-side key is cleared, and the splash it starts then
 * sends the app to the start screen. Request chains still pending are drained after the test.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.content.Intent;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galretix.presentation.activities.SignIn.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SwitchUserActivityTest {

    @After
    public void finishRequests() {
        SignIn.drain();
    }

    @Test
    public void logoutClearsUserAndRestartsFromSplash() {
        StubState.User user = SignIn.user(true);
        synchronized (Host.server().state()) {
            // A key the server holds, so that signIn stores one the server accepts.
            user.apikey = "key-" + user.uuid;
        }
        TestUsers.signIn(user);
        Host host = new Host();
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), SwitchUserActivity.class));
        activity.findViewById(R.id.switch_logout_button).performClick();

        Intent splash = nextStarted();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(Hawk.get("galretix_user_apikey"));
        assertNull(Hawk.get("galretix_user_uuid"));
        // Logout also clears the key on the server's user.
        assertNull(user.apikey);
        // Started with no stored user, the splash goes to the start screen.
        host.start(splash);
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
