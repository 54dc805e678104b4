/*
 * Tests a chat thread screen. A new user who is a member of one thread opens it from the threads
 * list, sees its seeded message, sends a message and checks that the server records the user as
 * its sender. openFromList is also used by the thread info tests.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.presentation.fragments.MessageThreadsFragment;
import com.galretix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.galretix.Fixtures.*;
import static com.galretix.TestUsers.create;
import static com.galretix.TestUsers.signIn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThreadActivityTest {

    @Test
    public void threadFromTheListLoadsItsMessagesAndShowsASentOne() {
        StubState.User me = signIn(create("Mia"));
        // A thread whose members include the signed-in user, seeded with one message.
        StubState.ChatThread club = newThread("Book club", create("Olli"), List.of(me), "Welcome to the club");
        ThreadActivity thread = openFromList(new Host());
        RecyclerView messages = thread.findViewById(R.id.chat_list);
        await(() -> texts(messages).contains("Welcome to the club"));

        ((TextView) thread.findViewById(R.id.edit_message)).setText("Glad to be here");
        thread.findViewById(R.id.send_button).performClick();
        await(() -> texts(messages).contains("Glad to be here"));
        // The newest message on the server is the one just sent, with this user as its sender.
        assertEquals(me.uuid, club.messages.get(club.messages.size() - 1).sender);
    }

    /** The signed-in user's only thread, opened from the threads list. */
    static ThreadActivity openFromList(Host host) {
        // Waits until the threads list shows exactly one row, so the caller's user must be a
        // member of exactly one thread.
        RecyclerView threads = page(conversations(host), MessageThreadsFragment.class)
                .findViewById(R.id.recycler_view_items_list);
        await(() -> threads.getAdapter().getItemCount() == 1);
        row(threads, 0).performClick();
        return (ThreadActivity) host.settle();
    }
}
