/*
 * Robolectric tests of the recipients picker used to start a conversation. newConversation opens
 * the picker from the conversations list's menu. pick types a user's name into the chips input,
 * waits for the stub search to suggest them, and taps the suggestion. Other tests reuse both
 * helpers to reach or fill this screen. The test checks that the OK item stays hidden until
 * someone is picked, and that confirming a single recipient opens a thread screen titled with that
 * user.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galretix.Fixtures.*;
import static com.galretix.TestUsers.create;
import static com.galretix.TestUsers.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreadRecipientsActivityTest {

    @Test
    public void oneRecipientChosenFromSearchOpensThePrivateThread() {
        signIn(create("Mia"));
        StubState.User olli = create("Olli");
        Host host = new Host();
        ThreadRecipientsActivity recipients = newConversation(host);
        MenuItem ok = toolbar(recipients).getMenu().findItem(R.id.menu_button_ok);
        // OK stays hidden while no recipient is chosen.
        assertFalse(ok.isVisible());
        pick(recipients, olli);
        assertTrue(ok.isVisible());

        shadowOf(recipients).clickMenuItem(R.id.menu_button_ok);
        ThreadActivity thread = (ThreadActivity) host.settle();
        assertEquals(olli.username, text(thread.getWindow().getDecorView(), R.id.toolbar_title));
        // The extra is read with a default of 0, so a missing THREAD_TYPE fails here instead of
        // passing by accident.
        assertEquals(1, thread.getIntent().getIntExtra(ThreadActivity.THREAD_TYPE, 0));
    }

    /** A new conversation, from the threads list's menu. */
    static ThreadRecipientsActivity newConversation(Host host) {
        MainActivity main = conversations(host);
        // Lets the list's pending work finish before its menu item is clicked.
        host.settle();
        shadowOf(main).clickMenuItem(R.id.new_thread_item);
        return (ThreadRecipientsActivity) host.settle();
    }

    /** Searches the user by name and chooses the suggestion as a chip. */
    static void pick(ThreadRecipientsActivity recipients, StubState.User user) {
        ViewGroup chips = recipients.findViewById(R.id.chips_input);
        ((TextView) chips.getChildAt(chips.getChildCount() - 1)).setText(user.username);
        RecyclerView suggestions = recipients.findViewById(R.id.recycler_view_items_list);
        await(() -> texts(suggestions).contains(user.username));
        // Row 0 is taken to be the only match, since the stub holds one user with that name.
        row(suggestions, 0).performClick();
        // The suggestion list empties once a chip is added, so waiting for zero rows means the
        // pick has taken effect.
        await(() -> suggestions.getAdapter().getItemCount() == 0);
    }
}
