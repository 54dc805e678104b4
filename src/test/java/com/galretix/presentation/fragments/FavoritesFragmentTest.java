/*
 * Robolectric tests of the favourites section of MainActivity, a ViewPager with a page of
 * favourite mentors and, when enabled, a page of recommendations. Each test signs in a named stub
 * user, edits their topics and favourites in the stub, and opens the section through
 * ACTION_FAVORITES. Helpers reach each page's fragment through the ViewPagerAdapter, trigger its
 * refresh directly, and read mentor names from its list. The tests cover listing, tapping a row
 * during a reload, paging after a refresh, the empty view, and a single page when recommendations
 * are switched off.
 */
package com.galretix.presentation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.BoolsOff;
import com.galretix.Host;
import com.galretix.People;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.adapters.ViewPagerAdapter;
import com.galretix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

    private final Host mHost = new Host();

    /**
     * Starts MainActivity in the favourites section and settles before returning the pager, so
     * both pages have loaded.
     */
    private ViewPager openFavourites() {
        Activity main = mHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_FAVORITES));
        mHost.settle();
        return main.findViewById(R.id.view_pager_items);
    }

    private static View page(ViewPager pager, int position) {
        // Reads the view of the adapter's fragment at that position, so the fragment must already
        // have created its view.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Pulls the page's list to refresh, as the swipe does. */
    private static RecyclerView refresh(ViewPager pager, int position) {
        ((SwipeRefreshLayout.OnRefreshListener) ((ViewPagerAdapter) pager.getAdapter()).getItem(position)).onRefresh();
        // onRefresh is called on the fragment itself, and nothing is settled, so callers act while
        // the reload may still be pending.
        return page(pager, position).findViewById(R.id.recycler_view_items_list);
    }

    private static List<String> names(View page) {
        // Collects the mentor_name text of each row in the page's list, in order.
        return People.texts(page.findViewById(R.id.recycler_view_items_list), R.id.mentor_name);
    }

    @Test
    public void listsTheFavouritesAndTheRecommendations() {
        StubState.User me = TestUsers.signIn(TestUsers.named("Frida"));
        // The t-ux topic gives the recommendations page something to show; Anna is a favourite, so
        // she must not appear among the recommendations.
        me.topics.add("t-ux");
        me.favourites.add("u-anna");
        ViewPager pager = openFavourites();
        // Two pages: favourites at 0 and recommendations at 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(List.of("Anna"), names(page(pager, 0)));
        List<String> recommended = names(page(pager, 1));
        assertTrue(recommended.contains("Marco"));
        assertFalse(recommended.contains("Anna"));
    }

    @Test
    public void aRowTappedWhileItsListReloadsOpensThatMentor() {
        StubState.User me = TestUsers.signIn(TestUsers.named("Flora"));
        me.topics.add("t-ux");
        me.favourites.add("u-anna");
        ViewPager pager = openFavourites();
        // The tap comes right after the refresh starts, and the mentor screen must still receive
        // the uuid of the row tapped.
        People.tap(refresh(pager, 0), R.id.mentor_name, "Anna");
        assertEquals("u-anna", mHost.settle().getIntent().getStringExtra(MentorActivity.MENTOR_UUID));
        People.tap(refresh(pager, 1), R.id.mentor_name, "Marco");
        assertEquals("u-marco", mHost.settle().getIntent().getStringExtra(MentorActivity.MENTOR_UUID));
    }

    /** 14 favourites scrolled to their end, then 2 more: after a refresh, page 2 follows page 1. */
    @Test
    public void afterARefreshTheNextPageFollowsTheFirst() {
        StubState.User me = TestUsers.signIn(TestUsers.named("Felix"));
        List<StubState.User> mentors = new ArrayList<>();
        try {
            // Creates 16 mentors and favourites only the first 14. Creating them inside try lets
            // the finally block remove them from the stub even if an assertion fails.
            for (int i = 0; i < 16; i++) {
                mentors.add(TestUsers.create("Fav", "ROLE_MENTOR"));
                if (i < 14) me.favourites.add(mentors.get(i).uuid);
            }
            ViewPager pager = openFavourites();
            RecyclerView list = page(pager, 0).findViewById(R.id.recycler_view_items_list);
            // A very large scroll reaches the list's end and triggers loading of the next page.
            list.scrollBy(0, 100000);
            mHost.settle();
            // Two more favourites appear in the stub only after the first load, so only a refresh
            // can bring them in.
            me.favourites.add(mentors.get(14).uuid);
            me.favourites.add(mentors.get(15).uuid);
            refresh(pager, 0);
            mHost.settle();
            list.scrollBy(0, 100000);
            mHost.settle();
            // 14 + 2 = 16, so each favourite shows once after the refresh and the scroll that
            // follows.
            assertEquals(16, list.getAdapter().getItemCount());
        } finally {
            TestUsers.remove(mentors);
        }
    }

    @Test
    public void noFavouritesShowsTheNoDataView() {
        TestUsers.signIn(TestUsers.named("Fred"));
        // A user with no favourites gets the no-data view on page 0.
        View noData = page(openFavourites(), 0).findViewById(R.id.no_data_screen_view);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // Child 1 of the no-data view holds the title text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.favorites_empty_title),
                ((TextView) ((ViewGroup) noData).getChildAt(1)).getText().toString());
    }

    @Test
    @Config(shadows = BoolsOff.class)
    public void withoutTheRecommendationsViewOnlyTheFavouritesShow() {
        BoolsOff.off(R.bool.show_recommendations_view);
        TestUsers.signIn(TestUsers.named("Fiona")).favourites.add("u-sofia");
        ViewPager pager = openFavourites();
        assertEquals(1, pager.getAdapter().getCount());
        // With a single page, the tab strip next to the pager is hidden.
        assertEquals(View.GONE, ((View) pager.getParent()).findViewById(R.id.tab_layout).getVisibility());
        assertEquals(List.of("Sofia"), names(page(pager, 0)));
    }
}
