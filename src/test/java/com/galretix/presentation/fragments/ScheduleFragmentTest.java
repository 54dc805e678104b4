/*
 * Robolectric tests of the schedule tab in MainActivity, opened through the bottom navigation.
 * With no stored event it lists the events, and picking one shows its days as tabs. The
 * trackContainer then holds a time row plus a RecyclerView per track, separated by dividers. row()
 * binds every cell of one row and reports each cell's title and pixel width, so tests can check
 * how sessions and free gaps are laid on quarter-hour slots. Other tests check that a stored event
 * is restored, that the rows scroll together, and that tapping a session and then a speaker opens
 * their screens.
 */
package com.galretix.presentation.fragments;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.presentation.activities.EventImagesActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.activities.SessionActivity;
import com.galretix.stubserver.StubState;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    /**
     * The Host starts activities and settle() returns the activity in front after pending work
     * runs.
     */
    private final Host mHost = new Host();

    /**
     * Settles after the start and again after the tab switch, so the schedule fragment has loaded
     * before callers read it.
     */
    private MainActivity openScheduleTab() {
        MainActivity main = (MainActivity) mHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        mHost.settle();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.schedule_item);
        mHost.settle();
        return main;
    }

    /** Each cell of a track row (or of the time row, child 0): its title ("-" for a free slot) and width. */
    private static List<String> row(MainActivity main, int child) {
        // Children of trackContainer: 0 is the time row, then each track row followed by a
        // divider.
        RecyclerView rv = (RecyclerView) ((LinearLayout) main.findViewById(R.id.trackContainer)).getChildAt(child);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for every position directly, so cells outside the
            // laid-out area are reported too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // A free-slot cell has no title view, so findViewById returns null and the cell is
            // reported as "-".
            TextView text = holder.itemView.findViewById(child == 0 ? R.id.tv_start_time : R.id.tv_title);
            // Cells read as "title width", for example "09:00 200" in the time row.
            cells.add((text == null ? "-" : text.getText()) + " " + holder.itemView.getLayoutParams().width);
        }
        return cells;
    }

    @Test
    public void scheduleTabListsEventsAndShowsPickedEventByDayAndTrack() {
        TestUsers.signIn(Host.server().user("Lena"));
        MainActivity main = openScheduleTab();
        RecyclerView events = main.findViewById(R.id.event_list);
        // With no stored event, the event list shows, holding two events.
        assertEquals(View.VISIBLE, events.getVisibility());
        assertEquals(2, events.getAdapter().getItemCount());

        events.findViewHolderForAdapterPosition(1).itemView.performClick();
        mHost.settle();
        // The toolbar title is the event's title followed by two spaces and a down arrow.
        assertEquals("Galretix Summit  \u25BC", main.getToolbarTitle().getText().toString());
        TabLayout days = main.findViewById(R.id.tabDaysOfWeek);
        assertEquals(2, days.getTabCount());
        assertEquals("Thursday", days.getTabAt(0).getText());
        assertEquals("Friday", days.getTabAt(1).getText());
        // 09:00 to 15:30: 27 quarter-hour slots of 200 px, the last one at the day's end.
        List<String> time = row(main, 0);
        assertEquals(27, time.size());
        assertEquals("09:00 200", time.get(0));
        assertEquals("15:30 200", time.get(26));
        // Main stage, Workshop room: sessions as wide as they last, free slots in the gaps.
        assertEquals(List.of("Opening keynote 800", "- 800", "Raising a first round 800", "- 1600",
                "Mentors panel 1200"), row(main, 1));
        // Row 3 is the second track, since row 2 is a divider. It sums the same way: 400 + 1600 +
        // 1200 + 1200 + 800 = 5200.
        assertEquals(List.of("- 400", "Android workshop 1600", "- 1200", "UX critique 1200", "- 800"),
                row(main, 3));
    }

    @Test
    public void mapItemOpensTheEventPicturesBeforeAnEventIsChosen() {
        TestUsers.signIn(Host.server().user("Lena"));
        // Before any event is chosen, the map item opens the event pictures screen.
        shadowOf(openScheduleTab()).clickMenuItem(R.id.event_map_item);
        assertTrue(mHost.settle() instanceof EventImagesActivity);
    }

    /**
     * Builds one session object with single-quoted strings, which Gson reads leniently here. The
     * title equals the uuid, so cells read as "a", "b" and so on.
     */
    private static String session(String uuid, String start, String end) {
        return "{'uuid': '" + uuid + "', 'title': '" + uuid + "', 'start_time': '" + start + "', 'end_time': '" + end + "'}";
    }

    @Test
    public void storedEventIsRestoredAndEachDayIsPlacedOnQuarterHourSlots() {
        // The underscore naming policy maps keys such as start_time onto the stub event's
        // camel-case fields.
        StubState.Event event = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson("{'uuid': 'e-rules', 'title': 'Rules', 'days': ["
                        + "{'date': '2025-05-05', 'tracks': [{'title': 'Hall 1', 'sessions': ["
                        + session("a", "2025-05-05 09:40:00", "2025-05-05 10:00:00") + ","
                        + session("b", "2025-05-05 10:00:00", "2025-05-05 10:30:00") + ","
                        + session("c", "2025-05-05 11:00:00", "2025-05-05 11:15:00") + "]},"
                        + "{'title': 'Hall 2', 'sessions': []}, {'title': 'Hall 3', 'sessions': ["
                        + session("d", "2025-05-05 09:30:00", "2025-05-05 11:15:00") + "]}]},"
                        + "{'date': '2025-05-06', 'tracks': [{'title': 'Hall 1', 'sessions': ["
                        + session("e", "2025-05-06 14:00:00", "2025-05-06 15:00:00") + "]}]}]}", StubState.Event.class);
        // The event is put into the shared stub state under its lock and removed in the finally
        // block, so other tests never see it.
        synchronized (Host.server().state()) {
            Host.server().state().events.put(event.uuid, event);
        }
        try {
            TestUsers.signIn(Host.server().user("Lena"));
            // Storing the selected event's uuid in Hawk makes the tab open that event directly,
            // with the event list hidden.
            Hawk.put("galretix_selected_event_uuid", "e-rules");
            MainActivity main = openScheduleTab();
            assertEquals(View.GONE, main.findViewById(R.id.event_list).getVisibility());
            assertEquals("Rules  \u25BC", main.getToolbarTitle().getText().toString());
            TabLayout days = main.findViewById(R.id.tabDaysOfWeek);
            // The first day's date falls on a Monday.
            assertEquals("Monday", days.getTabAt(0).getText());
            // The day starts at 09:40, rounded down to 09:30, and ends at 11:15; the empty Hall 2
            // gets neither header nor row.
            List<String> time = row(main, 0);
            assertEquals(List.of("09:30 200", "11:15 200"), List.of(time.get(0), time.get(time.size() - 1)));
            LinearLayout headers = main.findViewById(R.id.headerContainer);
            // With two tracks shown there are 6 header children and Hall 3 is at index 4. With one
            // track, later, there are 4.
            assertEquals(6, headers.getChildCount());
            assertEquals("Hall 3", ((TextView) headers.getChildAt(4)).getText());
            // At 200 px per 15 minutes, widths are minutes × 200 / 15 with the fraction dropped:
            // 10 free minutes from 09:30 give 133, a's 20 minutes 266, b's 30 minutes 400, the
            // 30-minute gap 400, c's 15 minutes 200.
            List<String> hall1 = List.of("- 133", "a 266", "b 400", "- 400", "c 200");
            assertEquals(hall1, row(main, 1));
            // Hall 3 is row 3, after Hall 1's divider. d runs from 09:30 to 11:15, 105 minutes,
            // giving 1400.
            assertEquals(List.of("d 1400"), row(main, 3));

            days.getTabAt(1).select();
            // Day two runs from 14:00 to 15:00, 5 time cells, and e's 60 minutes give 800.
            assertEquals(List.of("14:00 200", "14:15 200", "14:30 200", "14:45 200", "15:00 200"), row(main, 0));
            assertEquals(List.of("e 800"), row(main, 1));
            assertEquals(4, headers.getChildCount());
            days.getTabAt(0).select();
            // Switching back to the first day rebuilds the same layout for Hall 1.
            assertEquals(hall1, row(main, 1));
        } finally {
            synchronized (Host.server().state()) {
                Host.server().state().events.remove(event.uuid);
            }
        }
    }

    @Test
    public void scrollingAnyRowScrollsEveryOtherRowByTheSameAmount() {
        TestUsers.signIn(Host.server().user("Lena"));
        Hawk.put("galretix_selected_event_uuid", "e-summit");
        LinearLayout tracks = openScheduleTab().findViewById(R.id.trackContainer);
        // Time row, Main stage, divider, Workshop room, divider.
        List<RecyclerView> rows = new ArrayList<>();
        // Each listener adds up the dx it sees. i captures the row's index at the time the
        // listener is added.
        int[] scrolled = new int[3];
        for (int child : new int[]{0, 1, 3}) {
            RecyclerView row = (RecyclerView) tracks.getChildAt(child);
            int i = rows.size();
            row.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    scrolled[i] += dx;
                }
            });
            rows.add(row);
        }
        // Scrolling the Workshop room row by 300 moves all three rows by 300. Scrolling the time
        // row by 100 then brings each to 400, so a scroll from any row reaches the others.
        rows.get(2).scrollBy(300, 0);
        assertEquals(List.of(300, 300, 300), List.of(scrolled[0], scrolled[1], scrolled[2]));
        rows.get(0).scrollBy(100, 0);
        assertEquals(List.of(400, 400, 400), List.of(scrolled[0], scrolled[1], scrolled[2]));
    }

    @Test
    public void tappingASessionOpensItsDetailsAndASpeakerOpensTheMentor() {
        TestUsers.signIn(Host.server().user("Lena"));
        Hawk.put("galretix_selected_event_uuid", "e-summit");
        MainActivity main = openScheduleTab();
        RecyclerView mainStage = (RecyclerView) ((LinearLayout) main.findViewById(R.id.trackContainer)).getChildAt(1);
        // Position 0 of the Main stage row is the opening keynote session.
        mainStage.findViewHolderForAdapterPosition(0).itemView.performClick();
        SessionActivity session = (SessionActivity) mHost.settle();
        assertEquals("Opening keynote", ((TextView) session.findViewById(R.id.session_name)).getText().toString());
        // The place line joins the track title with the start and end times.
        assertEquals("Main stage 09:00 - 10:00", ((TextView) session.findViewById(R.id.place_time)).getText().toString());
        assertEquals("Anna opens the summit with stories from ten years of mentoring.",
                ((TextView) session.findViewById(R.id.long_description)).getText().toString());
        RecyclerView speakers = session.findViewById(R.id.session_speakers_list);
        assertEquals(1, speakers.getAdapter().getItemCount());
        View anna = speakers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Anna", ((TextView) anna.findViewById(R.id.tv_mentor_name)).getText().toString());

        // Tapping the speaker opens the mentor screen with Anna's uuid as MENTOR_UUID.
        anna.performClick();
        assertTrue(mHost.settle() instanceof MentorActivity);
        assertEquals("u-anna", mHost.current().getIntent().getStringExtra(MentorActivity.MENTOR_UUID));
    }
}
