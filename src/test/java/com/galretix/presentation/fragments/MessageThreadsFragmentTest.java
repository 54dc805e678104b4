/*
 * A Robolectric test of the conversations list. It shows the empty view while the user has no
 * threads. It then creates a thread in the stub and triggers the swipe refresh listener. The
 * thread must then appear with its subject and last message.
 */
package com.galretix.presentation.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static com.galretix.Fixtures.*;
import static com.galretix.TestUsers.create;
import static com.galretix.TestUsers.signIn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageThreadsFragmentTest {

    @Test
    public void emptyStateUntilTheUserHasThreadsThenASwipeListsThem() throws Exception {
        StubState.User me = signIn(create("Mia"));
        View page = page(conversations(new Host()), MessageThreadsFragment.class);
        RecyclerView list = page.findViewById(R.id.recycler_view_items_list);
        // The list is filled asynchronously, so the test polls for the empty view to show with the
        // list hidden.
        await(() -> page.findViewById(R.id.no_data_screen_view).isShown() && !list.isShown());

        // The thread is created after the screen has loaded, so only a refresh can show it.
        newThread("Book club", me, List.of(create("Olli")), "First meeting on Friday");
        // SwipeRefreshLayout keeps its listener in the private field mListener, read by reflection
        // so the fragment's own listener is called as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.refresh_layout_items))).onRefresh();
        // Waits until the list is visible and holds exactly the one new thread.
        await(() -> list.isShown() && list.getAdapter().getItemCount() == 1);
        assertEquals("Book club", text(row(list, 0), R.id.message_thread_user_name));
        assertEquals("First meeting on Friday", text(row(list, 0), R.id.message_thread_last));
    }
}
