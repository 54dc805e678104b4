/*
 * Tests where the splash screen sends the app: login, token and invite links, a stored user, and a
 * stored key that the server rejects. link() builds a view intent for the local server's login
 * path with the given query. nextStarted() waits for the activity the splash launches, and the
 * tests then check what sign-in left in the Hawk store. Request chains run on Rx threads, so
 * finishRequests drains them after each test to stop late replies reaching the next one.
 */
package com.galretix.presentation.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galretix.Host;
import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.stubserver.StubState;
import com.galretix.utils.Constants;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.galretix.Fixtures.await;
import static com.galretix.presentation.activities.SignIn.loginToken;
import static com.galretix.presentation.activities.SignIn.nextStarted;
import static com.galretix.presentation.activities.SignIn.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @After
    public void finishRequests() {
        // Waits for request chains that are still running, so their replies land in this test and
        // not in the next one.
        SignIn.drain();
    }

    private static Intent link(String query) {
        // Its result is unused; the call is made before any link to the local server is built.
        Host.server();
        return new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("http://localhost:8089/login?" + query));
    }

    @Test
    public void loginLinkOfAcceptedUserOpensMainScreen() {
        // An accepted user with the identified role, which should produce the identified flag
        // checked below.
        StubState.User user = user(true, "ROLE_IDENTIFIED");
        new Host().start(link("logintoken=" + loginToken(user)));

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_SEARCH, main.getAction());
        assertEquals(user.apikey, Hawk.get("galretix_user_apikey"));
        assertEquals(user.email, Hawk.get("galretix_user_email"));
        // The flag's default is false, so true shows that sign-in wrote it.
        assertTrue(Hawk.get("galretix_user_is_identified", false));
        // Registering the device and chat tokens continues after the main screen opens, so the
        // requests are drained before those tokens are checked.
        SignIn.drain();
        // The Firebase device token has reached the server, and the chat token stored on the
        // device maps back to this user.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.deviceToken);
        assertEquals(user.uuid, Host.server().state().twilioTokens.get(Hawk.get("twilio_token")));
    }

    @Test
    public void tokenLinkOfUserNotAcceptedOpensAccountProfile() {
        StubState.User user = user(false);
        // A token= link for a user who is not accepted leads to the account profile instead.
        new Host().start(link("token=" + loginToken(user)));

        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile passed along is the user's own.
        assertEquals(user.uuid, ((ProfileResponse) profile.getParcelableExtra(ProfileActivity.PROFILE)).getUuid());
        assertTrue(Hawk.get(Constants.GOTO_PROFILE_DIRECT, false));
    }

    @Test
    public void inviteLinkOfUserNotAcceptedOpensStartScreen() {
        StubState.User user = user(false);
        // The invite token is written under the state's lock, as SignIn's helpers do.
        synchronized (Host.server().state()) {
            Host.server().state().inviteTokens.put("invite-" + user.username, user.email);
        }
        new Host().start(link("invitetoken=invite-" + user.username));

        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Following the invite stores the key and sets the go-to-profile flag.
        assertEquals(user.apikey, Hawk.get("galretix_user_apikey"));
        assertTrue(Hawk.get(Constants.GOTO_PROFILE, false));
    }

    @Test
    public void badLinkShowsTheLoginTokenError() {
        // A login token the server does not know.
        new Host().start(link("logintoken=no-such-token"));

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The chain stops at the error, which stays up.
        SignIn.drain();
        // Even after draining, the dialog is still showing, no activity has started and no key is
        // stored.
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_error_logintoken),
                shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(Hawk.get("galretix_user_apikey"));

        // The dialog's negative button leads to the start screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void linkWithoutAnyTokenOpensTheStartScreen() {
        new Host().start(link("page=events"));
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void linkArrivingAtRunningSplashLogsIn() {
        // Started with no link and no stored user, the splash goes to the start screen first.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)).setup();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());

        StubState.User user = user(true);
        // A link delivered to the splash that is already running still signs the user in.
        splash.newIntent(link("logintoken=" + loginToken(user)));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(user.uuid, Hawk.get("galretix_user_uuid"));
    }

    @Test
    public void storedAcceptedUserLandsOnMainScreen() {
        StubState.User user = user(true);
        synchronized (Host.server().state()) {
            // Gives the server-side user a key, set under the lock; signIn then stores that key on
            // the device.
            user.apikey = "key-" + user.uuid;
        }
        TestUsers.signIn(user);
        new Host().start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .setAction(MainActivity.ACTION_CHAT));

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_CHAT, main.getAction());
    }

    @Test
    public void keyTheServerNoLongerKnowsForcesLogout() {
        StubState.User user = user(false);
        TestUsers.signIn(user);
        // Replaces the stored key with one the server does not hold.
        Hawk.put("galretix_user_apikey", "key-revoked-" + user.uuid);
        new Host().start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));

        // The account profile fetch for the user not yet accepted gets 401.
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The splash starts itself again and the stored key and uuid are gone.
        assertNull(Hawk.get("galretix_user_apikey"));
        assertNull(Hawk.get("galretix_user_uuid"));
    }
}
