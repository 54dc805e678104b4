/*
 * Robolectric tests of the search tab's user list in MainActivity, run against the stub server's
 * shared StubState. Each test signs in a freshly named user and opens the tab straight from an
 * ACTION_SEARCH intent. It calls settle() after each action and only then reads the RecyclerView.
 * Users a test adds are removed in a finally block, so the shared state is back as it was even
 * when an assertion fails. Server state is only read inside synchronized (state).
 */
package com.galretix.presentation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galretix.BoolsOff;
import com.galretix.Host;
import com.galretix.People;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsersFragmentTest {

    private final Host mHost = new Host();

    private RecyclerView openSearchTab() {
        Activity main = mHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SEARCH));
        mHost.settle();
        return main.findViewById(R.id.recycler_view_items_list);
    }

    /** Users the lists show: neither pseudo nor hidden. */
    private static long listed() {
        StubState state = Host.server().state();
        synchronized (state) {
            // The count is taken under the state's lock, like every other read of the shared state
            // in these tests.
            return state.users.values().stream().filter(u -> u.pseudoIdentifier == null && !u.hidden).count();
        }
    }

    @Test
    public void searchTabLoadsTheNextPageWhenScrolledToTheEnd() {
        List<StubState.User> extra = new ArrayList<>();
        try {
            // Twenty extra mentors, zero-padded from Zeta 01 to Zeta 20, make sure more users
            // exist than one 15-row page holds.
            for (int i = 1; i <= 20; i++) {
                extra.add(TestUsers.named(String.format("Zeta %02d", i), "ROLE_MENTOR"));
            }
            TestUsers.signIn(TestUsers.named("Ulla"));
            RecyclerView list = openSearchTab();
            // Right after opening, only the first page of 15 rows is loaded.
            assertEquals(15, list.getAdapter().getItemCount());

            int shown;
            // Scrolls far past the end until a scroll adds no rows. For example, 15, then 30, then
            // 30 again stops the loop, and the final count must equal the number of listed users.
            do {
                shown = list.getAdapter().getItemCount();
                list.scrollBy(0, 100000);
                mHost.settle();
            } while (list.getAdapter().getItemCount() > shown);
            assertEquals(listed(), shown);
            assertTrue(People.texts(list, R.id.mentor_name).contains("Zeta 20"));
        } finally {
            TestUsers.remove(extra);
        }
    }

    @Test
    public void sortByNameReloadsTheListInNameOrder() {
        StubState.User zora = TestUsers.named("Zora", "ROLE_MENTOR");
        zora.online = true;
        StubState.User aaaa = TestUsers.named("Aaaa", "ROLE_MENTOR");
        try {
            TestUsers.signIn(TestUsers.named("Ulrike"));
            RecyclerView list = openSearchTab();
            // The default order puts online users first, and Zora is online, so row 0 must be
            // online.
            assertTrue(online(list, 0));
            for (int i = 1; i < list.getChildCount(); i++) {
                // An offline row is never followed by an online one: online, online, offline
                // passes, while offline then online fails. Only the laid-out children are checked.
                assertTrue(online(list, i - 1) || !online(list, i));
            }

            mHost.current().findViewById(R.id.sort_button).performClick();
            // Item 1 of the sort dialog chooses name order, and the list reloads after settle().
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            mHost.settle();
            List<String> names = People.texts(list, R.id.mentor_name);
            List<String> sorted = new ArrayList<>(names);
            // Sorting the shown names case-insensitively must leave their order unchanged.
            sorted.sort(String.CASE_INSENSITIVE_ORDER);
            assertEquals(sorted, names);
            assertEquals("Aaaa", names.get(0));
        } finally {
            TestUsers.remove(List.of(zora, aaaa));
        }
    }

    @Test
    @Config(shadows = BoolsOff.class)
    public void withoutIdentifiedUsersOnlyMentorsAreListed() {
        // With show_identified_users turned off, the list may hold mentors only.
        BoolsOff.off(R.bool.show_identified_users);
        TestUsers.signIn(TestUsers.named("Ursula"));
        RecyclerView list = openSearchTab();
        StubState state = Host.server().state();
        long mentors;
        synchronized (state) {
            mentors = state.users.values().stream()
                    .filter(u -> u.hasRole("ROLE_MENTOR") && u.pseudoIdentifier == null && !u.hidden).count();
            // Every shown name must belong to a mentor in the state, and the name doubles as the
            // assertion message.
            for (String name : People.texts(list, R.id.mentor_name)) {
                assertTrue(name, state.users.values().stream()
                        .anyMatch(u -> u.username.equals(name) && u.hasRole("ROLE_MENTOR")));
            }
        }
        // One page holds at most 15 rows, so 4 mentors give 4 rows and 40 mentors give 15.
        assertEquals(Math.min(mentors, 15), list.getAdapter().getItemCount());
    }

    private static boolean online(RecyclerView list, int row) {
        // The indicator's selected state marks an online user.
        return list.getChildAt(row).findViewById(R.id.mentor_online_indicator).isSelected();
    }
}
