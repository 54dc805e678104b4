/*
 * Drives the mentor login screen by typing into its username and password fields and pressing the
 * keyboard's done action. It then checks the dialog or field error the screen shows and the values
 * written to Hawk. The activity is reached either directly through start or by tapping through
 * MainActivity's settings tab. The attempt helper waits for the result dialog the login request
 * produces before returning it.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.SignedIn;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.galretix.Fixtures.await;
import static com.galretix.presentation.activities.SignIn.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginMentorActivityTest {

    private Activity mActivity;

    /**
     * JUnit runs this after every test, whether it passed or failed, so SignIn.drain is called
     * between tests in all cases.
     */
    @After
    public void finishRequests() {
        SignIn.drain();
    }

    /**
     * Fills both fields and submits through IME_ACTION_DONE on the password field, then returns
     * the next finished dialog. The latest dialog is captured before submitting so the wait can
     * tell a new dialog from one left by an earlier attempt. A ProgressDialog is skipped because
     * it can show while the request runs. When either field is empty it returns null without
     * waiting, since the tests expect only a field error then.
     */
    private AlertDialog attempt(String username, String password) {
        ((EditText) mActivity.findViewById(R.id.user_name_login)).setText(username);
        EditText passwordField = mActivity.findViewById(R.id.user_password);
        passwordField.setText(password);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        passwordField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        if (username.isEmpty() || password.isEmpty()) {
            return null;
        }
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void start() {
        Host.server();
        mActivity = new Host().start(new Intent(RuntimeEnvironment.getApplication(), LoginMentorActivity.class));
    }

    /**
     * Returns the error text set on a TextInputLayout, which is null when no error is set.
     */
    private CharSequence error(int layout) {
        return ((TextInputLayout) mActivity.findViewById(layout)).getError();
    }

    @Test
    public void nicknameUserSignsInAsSeedMentorFromSettingsAndGoesOnToAvailability() {
        String pseudo = SignedIn.pseudo("Nico");
        Host host = new Host();
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SETTINGS));
        // settle is needed twice: first so MainActivity shows the settings views, then so the
        // activity the click starts is the current one.
        host.settle().findViewById(R.id.login_as_user).performClick();
        mActivity = host.settle();
        assertTrue(mActivity instanceof LoginMentorActivity);

        AlertDialog failed = attempt("Sofia", "wrong");
        assertEquals(mActivity.getString(R.string.error_login), shadowOf(failed).getMessage().toString());
        assertEquals(pseudo, Hawk.get("galretix_user_uuid"));
        assertTrue(Hawk.get("galretix_user_is_pseudo", false));
        AlertDialog success = attempt("Sofia", "sofia123");

        assertEquals(mActivity.getString(R.string.mentor_login_success), shadowOf(success).getMessage().toString());
        assertEquals(Host.server().user("Sofia").apikey, Hawk.get("galretix_user_apikey"));
        assertTrue(Hawk.get("galretix_user_is_mentor", false) && !Hawk.get("galretix_user_is_pseudo", true));
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AvailabilityActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowErrors() {
        start();
        // With both fields empty, the assertion covers only the username layout's error.
        attempt("", "");
        assertEquals(mActivity.getString(R.string.username_required), error(R.id.text_input_layout_username));
        attempt("Sofia", "");
        assertEquals(mActivity.getString(R.string.password_required), error(R.id.text_input_layout_password));

        AlertDialog failed = attempt("Sofia", "wrong");
        assertEquals(mActivity.getString(R.string.error_login), shadowOf(failed).getMessage().toString());
        assertNull(Hawk.get("galretix_user_apikey"));
    }
}
