/*
 * Tests the search screen as a signed-in user. openSearch starts the screen before each test and
 * keeps its query field and result list. find() types a query, settles the host and returns the
 * titles of the result rows. The tests check which screen each kind of result opens, the empty
 * state, and paging through twenty extra mentors.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.People;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Host mHost = new Host();
    /**
     * Set in openSearch, so each test works on its own fresh activity.
     */
    private EditText mText;
    private RecyclerView mList;

    @Before
    public void openSearch() {
        TestUsers.signIn(TestUsers.named("Sven"));
        Activity search = mHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        mText = search.findViewById(R.id.search_text);
        mList = search.findViewById(R.id.recycler_view_search_items);
    }

    private List<String> find(String text) {
        // Setting the text triggers the query; the settle waits for the reply and the list refresh
        // before the rows are read.
        mText.setText(text);
        mHost.settle();
        return People.texts(mList, R.id.search_title);
    }

    @Test
    public void resultsOpenTheOrganisationTopicAndMentorScreens() {
        // This query matches one organisation and one topic, listed in that order.
        assertEquals(List.of("Design Collective", "UX Design"), find("design"));
        People.tap(mList, R.id.search_title, "Design Collective");
        Activity organisation = mHost.settle();
        assertTrue(organisation instanceof OrganisationActivity);
        assertEquals("Design Collective", text(organisation, R.id.organisation_name));
        // Finishing returns to the search screen, and the following settle brings it back to the
        // front before the next tap.
        organisation.finish();

        mHost.settle();
        People.tap(mList, R.id.search_title, "UX Design");
        Activity topic = mHost.settle();
        assertTrue(topic instanceof TopicActivity);
        // The topic screen lists only that topic's mentors, so one known mentor appears and
        // another does not.
        List<String> mentors = People.texts(topic.findViewById(R.id.recycler_view_items_list), R.id.mentor_name);
        assertTrue(mentors.contains("Marco"));
        assertFalse(mentors.contains("Anna"));
        topic.finish();

        assertEquals(List.of("Marco"), find("marco"));
        People.tap(mList, R.id.search_title, "Marco");
        Activity mentor = mHost.settle();
        assertTrue(mentor instanceof MentorActivity);
    }

    @Test
    public void noMatchShowsTheEmptyState() {
        // A query with results runs first, so the test shows that an empty reply hides an already
        // filled list.
        find("design");
        find("qqqxyz");
        assertEquals(View.GONE, mList.getVisibility());
        // The empty state is shown as a toast carrying the nothing-found string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nothing_found_search),
                ShadowToast.getTextOfLatestToast());
    }

    /** Also after a query whose results came in one page and were scrolled to their end. */
    @Test
    public void nextPageLoadsOnScroll() {
        // The created users are collected so that the finally block removes them and later tests
        // do not see them.
        List<StubState.User> extra = new ArrayList<>();
        try {
            for (int i = 1; i <= 20; i++) {
                // %02d pads the number, so the names run from Zeta 01 to Zeta 20; the query "zeta
                // 0" then matches only 01 to 09.
                extra.add(TestUsers.named(String.format("Zeta %02d", i), "ROLE_MENTOR"));
            }
            find("zeta 0");
            // A one-page result is scrolled to its end first, and the later query must still load
            // further pages.
            mList.scrollBy(0, 100000);
            mHost.settle();
            find("zeta");
            // The first page shows 15 of the 20 matches; scrolling far past the end loads the
            // remaining 5.
            assertEquals(15, mList.getAdapter().getItemCount());
            mList.scrollBy(0, 100000);
            mHost.settle();
            assertEquals(20, mList.getAdapter().getItemCount());
        } finally {
            TestUsers.remove(extra);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
