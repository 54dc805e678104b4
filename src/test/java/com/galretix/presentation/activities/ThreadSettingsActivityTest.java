/*
 * Robolectric tests of the thread settings screen for the two roles it serves. A member sees an
 * exit button but no delete button and no editable subject. Exiting removes only that member from
 * the stub thread. The owner sees no exit button, and deleting removes the whole thread from the
 * stub state. Each action goes through confirm, which taps the button, accepts the alert, and
 * checks that the app lands back on MainActivity.
 */
package com.galretix.presentation.activities;

import android.content.DialogInterface;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.galretix.Fixtures.*;
import static com.galretix.TestUsers.create;
import static com.galretix.TestUsers.signIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreadSettingsActivityTest {

    @Test
    public void aMemberExitsTheThread() {
        StubState.User me = signIn(create("Mia"));
        StubState.ChatThread club = newThread("Book club", create("Olli"), List.of(me));
        Host host = new Host();
        ThreadSettingsActivity settings = openSettings(host);
        // For a non-owner, delete is hidden and the subject cannot be tapped to edit.
        assertFalse(settings.findViewById(R.id.delete_button).isShown());
        assertFalse(settings.findViewById(R.id.subject_button).isClickable());

        confirm(host, settings, R.id.exit_button);
        // Exiting takes the member out of the thread but leaves the thread itself in the stub for
        // the other members.
        assertFalse(club.members.contains(me.uuid));
        assertTrue(state().threads.containsKey(club.uuid));
    }

    @Test
    public void theOwnerDeletesTheThread() {
        StubState.User me = signIn(create("Mia"));
        StubState.ChatThread club = newThread("Book club", me, List.of(create("Olli")));
        Host host = new Host();
        ThreadSettingsActivity settings = openSettings(host);
        assertFalse(settings.findViewById(R.id.exit_button).isShown());

        confirm(host, settings, R.id.delete_button);
        // Deleting removes the thread's entry from the stub entirely.
        assertFalse(state().threads.containsKey(club.uuid));
    }

    static ThreadSettingsActivity openSettings(Host host) {
        // Opens the user's thread from the list, then its settings through the toolbar menu.
        shadowOf(ThreadActivityTest.openFromList(host)).clickMenuItem(R.id.thread_settings_item);
        return (ThreadSettingsActivity) host.settle();
    }

    /** Taps the button, confirms, and ends on the conversations tab. */
    static void confirm(Host host, ThreadSettingsActivity settings, int button) {
        settings.findViewById(button).performClick();
        // The latest alert dialog is the confirmation that the click opened, and its positive
        // button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.settle() instanceof MainActivity);
    }
}
