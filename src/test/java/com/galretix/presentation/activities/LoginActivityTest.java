/*
 * Tests the chat-style login screen. start() builds Hawk, stores a magic token if one is given,
 * and opens LoginActivity. lines() counts the rows in its chat list. The tests cover nickname
 * login through to the main screen, nickname validation, login with a stored token, and falling
 * back to a nickname when the token fails. drain() after each test, and inside tests before stored
 * values are read, finishes outstanding requests.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.presentation.presenters.LoginPresenter;
import com.galretix.stubserver.StubState;
import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

import static com.galretix.Fixtures.await;
import static com.galretix.presentation.activities.SignIn.drain;
import static com.galretix.presentation.activities.SignIn.nextStarted;
import static com.galretix.Fixtures.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void finishRequests() {
        drain();
    }

    /**
     * Hawk is built before the put so the token can be stored under magic_login_token. A null
     * token leaves nothing stored, and the screen must ask for a nickname.
     */
    private static Activity start(String magicToken) {
        Host.server();
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        if (magicToken != null) {
            Hawk.put("magic_login_token", magicToken);
        }
        return new Host().start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * Counts the chat rows through the list's adapter. The tests expect 6 after a nickname login,
     * 3 after a token login, and 1 when login stops at an error or falls back.
     */
    private static int lines(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.chat_list)).getAdapter().getItemCount();
    }

    @Test
    public void nicknameLogsInAndGetStartedOpensMainScreen() {
        Activity activity = start(null);
        // A random suffix keeps the nickname unique, so server.user(name) finds exactly this
        // login.
        String name = "Nick " + UUID.randomUUID().toString().substring(0, 6);
        ((EditText) activity.findViewById(R.id.text_input_send)).setText(name);
        activity.findViewById(R.id.send_button).performClick();

        // await() waits until the Get started button is shown, which marks the end of the login
        // conversation.
        await(() -> activity.findViewById(R.id.get_started_button).isShown());
        assertEquals(6, lines(activity));
        // Outstanding requests are finished before the stored key, device token and call token are
        // compared with the server's copy.
        drain();
        StubState.User user = Host.server().user(name);
        assertEquals(user.apikey, Hawk.get("galretix_user_apikey"));
        assertTrue(Hawk.get("galretix_user_is_pseudo", false));
        assertEquals(user.pseudoIdentifier, Hawk.get("galretix_pseudo_user_identifier"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.deviceToken);
        // The call token stored in Hawk must map, in the server's twilioTokens, back to this
        // user's uuid.
        assertEquals(user.uuid, Host.server().state().twilioTokens.get(Hawk.get("twilio_token")));

        activity.findViewById(R.id.get_started_button).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_SEARCH, main.getAction());
    }

    @Test
    public void nicknameMustBeGivenAndTwoToTwentyFiveCharacters() {
        Activity activity = start(null);
        // Sending with an empty field must show the required-name message.
        activity.findViewById(R.id.send_button).performClick();
        await(() -> shows(activity, activity.getString(R.string.username_required)));

        ((EditText) activity.findViewById(R.id.text_input_send)).setText("A");
        // A single character is too short and shows the length message.
        activity.findViewById(R.id.send_button).performClick();
        await(() -> shows(activity, activity.getString(R.string.username_character_length)));

        // The field's filter stops typing at 25; the presenter's own check covers longer names.
        Activity other = start(null);
        // The 26-letter name is passed to the presenter directly, because the field's filter would
        // cut it to 25.
        new LoginPresenter((LoginActivity) other).authenticate("abcdefghijklmnopqrstuvwxyz");
        await(() -> shows(other, other.getString(R.string.username_character_length)));
        // The backend trims " a" and answers without a user: the login stops at its error.
        ((EditText) activity.findViewById(R.id.text_input_send)).setText(" a");
        activity.findViewById(R.id.send_button).performClick();
        drain();
        // The service error dialog is shown, the chat stays at one row and no key is stored.
        assertEquals(activity.getString(R.string.message_error_service),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, lines(activity));
        assertNull(Hawk.get("galretix_user_apikey"));
    }

    @Test
    public void storedMagicTokenLogsIn() {
        // Creates a user and a login token for it, so the screen starts from a stored token
        // instead of asking for a name.
        StubState.User user = SignIn.user(true, "ROLE_IDENTIFIED");
        Activity activity = start(SignIn.loginToken(user));

        await(() -> activity.findViewById(R.id.get_started_button).isShown());
        // A token login shows 3 rows and hides the send bar, since no nickname is needed.
        assertEquals(3, lines(activity));
        assertFalse(activity.findViewById(R.id.container_send).isShown());
        // The token is removed once used, and the stored flags mark the user as identified and not
        // pseudo.
        assertNull(Hawk.get("magic_login_token"));
        assertEquals(user.apikey, Hawk.get("galretix_user_apikey"));
        assertTrue(Hawk.get("galretix_user_is_identified", false));
        assertFalse(Hawk.get("galretix_user_is_pseudo", true));
    }

    @Test
    public void failedMagicTokenFallsBackToNickname() {
        // An unknown token makes the token login fail.
        Activity activity = start("no-such-token");

        await(() -> activity.findViewById(R.id.container_send).isShown());
        drain();
        // The failed token is still removed and no key is stored; the screen is back to its single
        // prompt row.
        assertNull(Hawk.get("magic_login_token"));
        assertNull(Hawk.get("galretix_user_apikey"));
        assertFalse(activity.findViewById(R.id.get_started_button).isShown());
        assertEquals(1, lines(activity));
    }
}
