/*
 * Robolectric tests of the thread members screen, driven against the stub server's state. Each
 * test signs a user in, creates a thread in the stub, and walks from the conversations list
 * through the thread's settings to its members. The tests check that the add-members menu item
 * exists only when the signed-in user owns the thread. The add path goes to the recipients screen
 * and back, and ends by reading the stub thread's stored member list.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.RecyclerView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.galretix.Fixtures.*;
import static com.galretix.TestUsers.create;
import static com.galretix.TestUsers.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreadMembersActivityTest {

    @Test
    public void theOwnerAddsAMemberFromTheMembersList() {
        StubState.User me = signIn(create("Mia"));
        StubState.User olli = create("Olli"), nora = create("Nora");
        StubState.ChatThread club = newThread("Book club", me, List.of(olli));
        Host host = new Host();
        ThreadMembersActivity members = openMembers(host);
        RecyclerView list = members.findViewById(R.id.recycler_view_items_list);
        // The list fills asynchronously, so the test polls until both names are shown rather than
        // asserting at once.
        await(() -> texts(list).containsAll(List.of(me.username, olli.username)));
        assertNotNull(toolbar(members).getMenu().findItem(R.id.thread_more_item));

        shadowOf(members).clickMenuItem(R.id.thread_more_item);
        // settle() hands back whatever activity is now in front, so the cast also asserts that the
        // menu item opened the recipients screen.
        ThreadRecipientsActivity recipients = (ThreadRecipientsActivity) host.settle();
        ThreadRecipientsActivityTest.pick(recipients, nora);
        shadowOf(recipients).clickMenuItem(R.id.menu_button_ok);
        // Waiting for settle() to return the members screen shows that the recipients screen
        // finished and control came back.
        await(() -> host.settle() == members && texts(list).contains(nora.username));
        // The new member is appended after the existing ones, giving the order Mia, Olli, Nora.
        assertEquals(List.of(me.uuid, olli.uuid, nora.uuid), club.members);
    }

    @Test
    public void onlyTheOwnerMayAddMembers() {
        StubState.User me = signIn(create("Mia"));
        // Olli owns this thread and the signed-in user is only a member, so no add item may
        // appear.
        newThread("Book club", create("Olli"), List.of(me));
        assertNull(toolbar(openMembers(new Host())).getMenu().findItem(R.id.thread_more_item));
    }

    /** The members of the user's only thread, through the thread's settings. */
    static ThreadMembersActivity openMembers(Host host) {
        // Opens the single thread from the list, then its settings screen through the toolbar
        // menu.
        shadowOf(ThreadActivityTest.openFromList(host)).clickMenuItem(R.id.thread_settings_item);
        host.settle().findViewById(R.id.members_button).performClick();
        return (ThreadMembersActivity) host.settle();
    }
}
