/*
 * Tests sending feedback from the settings screen. Before each test a new identified user is
 * signed in, the main activity is opened with the settings action, and the send-feedback entry is
 * tapped. send() fills the body, name and email fields and taps the send menu item. It confirms
 * the dialog if it shows a positive button, settles, and returns the message of the latest dialog.
 * Each test compares the server's ticket list before and after sending.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private final Host host = new Host();
    /**
     * This is the server state's live ticket list, so sizes read before and after a send show
     * whether a ticket arrived.
     */
    private final List<Map<String, String>> mTickets = Host.server().state().tickets;
    private Activity mFeedback;

    @Before
    public void openFeedbackFromSettings() {
        TestUsers.signIn(TestUsers.create("Fay", "ROLE_IDENTIFIED"));
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SETTINGS));
        host.settle().findViewById(R.id.send_feedback).performClick();
        mFeedback = host.settle();
    }

    private String send(String body, String name, String email) {
        ((TextView) mFeedback.findViewById(R.id.feedback_body)).setText(body);
        ((TextView) mFeedback.findViewById(R.id.feedback_name)).setText(name);
        ((TextView) mFeedback.findViewById(R.id.feedback_email)).setText(email);
        shadowOf(mFeedback).clickMenuItem(R.id.send_feedback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog with a visible positive button is confirmed. Otherwise its message is what
        // send() returns.
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        host.settle();
        // After settling, the latest dialog holds the outcome: success, the send error, or a
        // validation message.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sendsTheTicketWithAppUserAsBlankName() {
        int before = mTickets.size();
        assertEquals("Your feedback has been sent.", send("Great talks today", "", "fay@example.com"));
        assertEquals(before + 1, mTickets.size());
        // The new ticket is appended, so it sits at the old size as its index.
        Map<String, String> ticket = mTickets.get(before);
        assertEquals("Great talks today", ticket.get("subject"));
        // A blank name is sent as the app-user label rather than as an empty string.
        assertEquals("Galretix Android user", ticket.get("client_name"));
        assertEquals("fay@example.com", ticket.get("client_email"));
    }

    @Test
    public void aNetworkFailureShowsTheErrorAndKeepsTheText() {
        // With the server stopped, the send fails; the error message is shown and the typed body
        // stays in its field.
        Host.stopServer();
        assertEquals(mFeedback.getString(R.string.feedback_send_error), send("Great talks today", "Fay", ""));
        assertEquals("Great talks today", ((TextView) mFeedback.findViewById(R.id.feedback_body)).getText().toString());
    }

    @Test
    public void refusesAnEmptyDescription() {
        int before = mTickets.size();
        // An empty body is refused before anything is sent, so the ticket count does not change.
        assertEquals("Please write your feedback first.", send("", "Fay", "fay@example.com"));
        assertEquals(before, mTickets.size());
        // Sent as typed; the backend refuses a blank subject.
        assertEquals(mFeedback.getString(R.string.feedback_send_error), send("   ", "Fay", "fay@example.com"));
        // A body of spaces still adds no ticket.
        assertEquals(before, mTickets.size());
    }
}
