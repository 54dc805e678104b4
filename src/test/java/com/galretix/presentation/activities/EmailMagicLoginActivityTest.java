/*
 * Tests asking for an email login link. The first test enters an incomplete and then a full
 * address, watches the start button's visibility, and sends the request. It checks the inbox
 * screen it leads to, then opens the link the server recorded through the splash screen as a view
 * intent. That must lead to the profile screen, and the user must still be unaccepted. The second
 * test destroys the screen while the request is in flight and expects nothing to be started from
 * its result. SignIn.drain() runs after each test to finish outstanding requests.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import static com.galretix.presentation.activities.SignIn.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailMagicLoginActivityTest {

    @After
    public void finishRequests() {
        SignIn.drain();
    }

    @Test
    public void validAddressRequestsLoginLinkAndOpensInboxScreen() {
        Host.server();
        Host host = new Host();
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), EmailMagicLoginActivity.class));
        EditText field = activity.findViewById(R.id.email_input);
        View start = activity.findViewById(R.id.start_button);
        // The incomplete address keeps the start button invisible; only the full address below
        // makes it visible.
        field.setText("mia@example");
        assertEquals(View.INVISIBLE, start.getVisibility());
        // A random six-character suffix means each run asks for a link for an address the server
        // has not seen.
        String email = "mia" + UUID.randomUUID().toString().substring(0, 6) + "@example.com";
        field.setText(email);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        // nextStarted() returns the next intent the app started, here the one sent after the
        // request succeeded.
        Intent inbox = nextStarted();
        assertEquals(EmailOpenInboxActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals(email, inbox.getStringExtra(Constants.EMAIL_EXTRA));
        TextView explanation = host.start(inbox).findViewById(R.id.email_explanation);
        assertTrue(explanation.getText().toString().contains(email));

        // The link the stand-in logged signs that new (not yet accepted) user in.
        String link = Host.server().lastLoginLink(email);
        host.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)));
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(Host.server().user(email).accepted);
    }

    @Test
    public void screenLeftWhileTheRequestRunsGetsNothingOfItsResult() throws InterruptedException {
        Host.server();
        ActivityController<EmailMagicLoginActivity> screen = Robolectric.buildActivity(EmailMagicLoginActivity.class).setup();
        String email = "mia" + UUID.randomUUID().toString().substring(0, 6) + "@example.com";
        ((EditText) screen.get().findViewById(R.id.email_input)).setText(email);
        screen.get().findViewById(R.id.start_button).performClick();
        // The stand-in has taken the request; its answer waits for the main looper.
        for (int i = 0; i < 500 && Host.server().lastLoginLink(email) == null; i++) Thread.sleep(20);
        // The screen is destroyed after the server has answered but before that answer is
        // delivered.
        screen.pause().stop().destroy();

        // Draining delivers the pending answer; because the screen is gone, no activity may be
        // started from it.
        SignIn.drain();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
