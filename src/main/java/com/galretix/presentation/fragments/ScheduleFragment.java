/*
 * Shows one event's schedule as a grid for a chosen day: a column of track titles in
 * headerContainer beside trackContainer, which holds a row of quarter-hour time cells and one
 * horizontally scrolling row of sessions for each track that has sessions. The presenter first
 * hands the event list to showEventList. Once an event uuid is chosen (restored from Hawk, the
 * only event, or picked from the drop-down list), the presenter loads that schedule into
 * showSchedule, which builds the day tabs and calls selectDay. selectDay finds the day's time
 * span, then builds headers, time cells, gap fillers and track rows in that order, and
 * scrollListener keeps every row scrolled together.
 */
package com.galretix.presentation.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewSchedule;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.adapters.EventsAdapter;
import com.galretix.presentation.adapters.OnEventListItemClickListener;
import com.galretix.presentation.adapters.OnSessionItemClickListener;
import com.galretix.presentation.adapters.SessionAdapter;
import com.galretix.presentation.adapters.TimeIndicatorAdapter;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;
import com.galretix.presentation.fragments.dialogfragments.InfoWebViewDialogFragment;
import com.galretix.presentation.presenters.SchedulePresenter;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.Navigator;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the presenter's view and as the click target for both session cells and event list
 * rows. The host is cast to MainActivity for its toolbar title and must also implement
 * OnActivityLaidOutListener.
 */
public class ScheduleFragment extends Fragment implements IViewSchedule, OnSessionItemClickListener,OnEventListItemClickListener {

    /**
     * Width of one 15-minute slot, in pixels, since minWidth is derived from it and passed to
     * setMinimumWidth.
     */
    public static final int TIME_INDICATOR_WIDTH = 200;

    /**
     * Length of one slot: 15 minutes, or 900,000 ms.
     */
    private static final long TIME_INDICATOR_DURATION = 60 * 1000 * 15;
    /**
     * Schedule last passed to showSchedule; it is null until then, which is why the map navigation
     * guards it.
     */
    private EventResponse event;
    private MenuItem menuItemMap;
    /**
     * Kept so that showSchedule can reveal the info item once an event with a long description
     * arrives.
     */
    private MenuItem menuItemInfo;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.event_map_menu, menu);
        menuItemMap = menu.findItem(R.id.event_map_item);
        menuItemInfo = menu.findItem(R.id.event_info_item);
        // The map entry appears if either the images screen or the map screen is enabled; the info
        // entry stays hidden until showSchedule has an event.
        if (menuItemMap != null) {
            menuItemMap.setVisible(getContext().getResources().getBoolean(R.bool.show_event_images) || getContext().getResources().getBoolean(R.bool.show_event_map));
        }
        if (menuItemInfo != null) {
            menuItemInfo.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.event_map_item:


                // When both flags are on, the map screen wins over the images screen. Before an
                // event is shown, the screen opens without a title.
                if (getContext().getResources().getBoolean(R.bool.show_event_map)) {
                    Navigator.navigateToEventMapActivity(getActivity(), event != null ? event.getTitle() : null);
                } else if (getContext().getResources().getBoolean(R.bool.show_event_images)) {
                    Navigator.navigateToEventImagesActivity(getActivity(), event != null ? event.getTitle() : null);
                }


                return true;
            case R.id.event_info_item:

                // Only reachable after showSchedule has made this item visible, so event is set by
                // then.
                InfoWebViewDialogFragment.newInstanceWithContent(getChildFragmentManager(), event.getLongDescription(),event.getTitle().toUpperCase());


                return true;
            // Every other item is reported as handled too.
            default:
                return true;
        }
    }


    @BindView(R.id.headerContainer)
    LinearLayout headerContainer;
    @BindView(R.id.trackContainer)
    LinearLayout trackContainer;
    @BindView(R.id.scheduleContainer)
    LinearLayout scheduleContainer;
    @BindView(R.id.tabDaysOfWeek)
    TabLayout tabDaysOfWeek;
    @BindView(R.id.event_list)
    RecyclerView eventListView;
    @BindView(R.id.no_data_screen_view)
    public NoDataScreenView mNoDataScreenView;
    @BindView(R.id.schedule_content_view)
    LinearLayout scheduleContentView;

    /**
     * Created in showEventList; onEventItemClick reuses it after changing the selection marks.
     */
    EventsAdapter eventsAdapter;

    /**
     * Filled by the view binding from string arrays; day names are indexed by weekday minus one in
     * showSchedule.
     */
    String[] mMonthNameStrings;
    String[] mDayNameStrings;
    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnActivityLaidOutListener mListener;

    /**
     * Heights the host reports after layout, used to size scheduleContainer.
     */
    public interface OnActivityLaidOutListener{
        int getToolbarHeight();
        int getBottomNavigationBarHeight();
        int getContainerHeight();
    }

    private EventResponse.Day selectedDay;
    /**
     * Events from the last non-empty showEventList; a size above one enables the toolbar
     * drop-down.
     */
    private List<EventResponse> eventList;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Hawk is initialised before the stored uuid is read. onEventItemClick writes the same
        // key, so the last chosen event is restored on the next visit.
        Hawk.init(context()).build();
        selectedEventUuid = Hawk.get("galretix_selected_event_uuid", null);

        // The empty-state view starts hidden and is shown only by showEventList when there are no
        // events.
        mNoDataScreenView.setVisibility(View.GONE);
        mNoDataScreenView.setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_no_favorites_image));
        mNoDataScreenView.setText(getString(R.string.schedule_no_events_text));

        MainActivity activity = (MainActivity) getActivity();
        if(activity!=null){
            // Tapping the toolbar title opens or closes the event list.
            activity.getToolbarTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleEventListVisible();
                }
            });
        }

        // The presenter is created here, so it stays null until the view exists; the null checks
        // in the lifecycle methods rely on this.
        mPresenter = new SchedulePresenter(this);
        mPresenter.loadEventList();

        // Posted so it runs after layout, when the host's heights are measured. The schedule gets
        // what is left of the container after the toolbar and bottom bar. mListener comes from
        // onAttach and is null once the fragment is detached, when nothing is left to size.
        scheduleContainer.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                scheduleContainer.getLayoutParams().height = mListener.getContainerHeight()
                        - mListener.getToolbarHeight()
                        - mListener.getBottomNavigationBarHeight();

                System.out.println(mListener.getContainerHeight()
                        - mListener.getToolbarHeight()
                        - mListener.getBottomNavigationBarHeight());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with sleep in onPause, so the presenter runs only while the fragment is resumed.
        if (mPresenter != null)
            mPresenter.wakeUp();
    }

    @Override
    public void onPause() {
        if (mPresenter != null)
            mPresenter.sleep();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The toolbar title belongs to the activity, which outlives this view.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null)
            activity.getToolbarTitle().setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down with the fragment, not with its view.
        if (mPresenter != null)
            mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public Context context() {
        // The presenter may call back after detach, when there is no activity; null is returned
        // then instead of an application context.
        if (isAdded())
            return getActivity().getApplicationContext();
        return null;
    }

    @Override
    public void unauthorized() {
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showSchedule(EventResponse event) {
        this.event = event;
        MainActivity activity = (MainActivity) getActivity();
        if(activity!=null){
            // The down arrow marks the title as tappable; with a single event there is no list to
            // open.
            if(eventList.size()>1)
                activity.getToolbarTitle().setText(event.getTitle()+"  \u25BC");
            else
                activity.getToolbarTitle().setText(event.getTitle());
        }
        // The info item shows only for a non-empty long description.
        if (menuItemInfo != null) {
            menuItemInfo.setVisible(this.event.getLongDescription() != null && this.event.getLongDescription().length() > 0);
        }

        // Tabs are rebuilt for every schedule, one per day, named from mDayNameStrings by the
        // 1-based weekday, so weekday 1 picks index 0.
        tabDaysOfWeek.removeAllTabs();
        for (EventResponse.Day day : event.getDays()) {
            tabDaysOfWeek.addTab(tabDaysOfWeek.newTab().setText(mDayNameStrings[day.getDayWeekDay() - 1]));
        }
        // The first day is drawn directly because the listener below is attached only after the
        // tabs exist, so the tab selection that TabLayout makes while the tabs are added does not
        // reach it.
        selectDay(0);
        tabDaysOfWeek.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectDay(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Does nothing unless there are at least two events and one of them is chosen. The arrow in
     * the title follows the list: up while open, down while closed.
     */
    private void toggleEventListVisible(){
        if(eventList != null && eventList.size()>1 && selectedEventUuid!=null){
            MainActivity activity = (MainActivity) getActivity();
            if (eventListView.getVisibility() == View.GONE) {
                eventListView.setVisibility(View.VISIBLE);
                if(activity!=null )
                    activity.getToolbarTitle().setText(event.getTitle()+"  \u25B2");
            } else {
                eventListView.setVisibility(View.GONE);
                if(activity!=null )
                    activity.getToolbarTitle().setText(event.getTitle()+"  \u25BC");
            }
        }
    }

    /**
     * Clears both containers and redraws them for the day at the given tab position, using the
     * earliest start and latest end across all of its sessions.
     */
    private void selectDay(int position) {
        headerContainer.removeAllViews();
        trackContainer.removeAllViews();
        selectedDay = event.getDays().get(position);
        // Starting at the extremes lets the first session set both bounds.
        long minTimeStamp = Long.MAX_VALUE;
        long maxTimeStamp = 0;
        for (EventResponse.Track track : selectedDay.getTracks()) {
            for (EventResponse.SimpleSession session : track.getSessions()) {
                long startTimeStamp = DatesUtils.getTimeStampFromFormat(session.getStartTime());
                if (startTimeStamp < minTimeStamp) {
                    minTimeStamp = startTimeStamp;
                }
                long endTimeStamp = DatesUtils.getTimeStampFromFormat(session.getEndTime());
                if (endTimeStamp > maxTimeStamp) {
                    maxTimeStamp = endTimeStamp;
                }
            }
        }
        // round the start down to the nearest quarter hour
        Date startDate = new Date(minTimeStamp);
        if (startDate.getMinutes() >= 45) {
            startDate.setMinutes(45);
        } else if (startDate.getMinutes() >= 30) {
            startDate.setMinutes(30);
        } else if (startDate.getMinutes() >= 15) {
            startDate.setMinutes(15);
        } else {
            startDate.setMinutes(0);
        }
        minTimeStamp = startDate.getTime();
        // Example: sessions from 9:07 to 10:30 round the start to 9:00, giving a 90-minute span of
        // 6 slots, so minWidth = 6 × 200 + 200 = 1400. The integer division drops partial slots,
        // so a 10:40 end also gives 1400.
        minWidth = (((maxTimeStamp - minTimeStamp) / TIME_INDICATOR_DURATION) * TIME_INDICATOR_WIDTH) + TIME_INDICATOR_WIDTH;
        // Order matters here. The time row is added to trackContainer before the track rows, so it
        // is the top row, and the fillers must be in the session lists before the session adapters
        // are built from them.
        setupHeader(selectedDay.getTracks());
        createTimeIndicators(minTimeStamp, maxTimeStamp);
        addUnreservedItem(selectedDay.getTracks(), minTimeStamp, maxTimeStamp);
        createSessionTracks(selectedDay.getTracks());

    }


    /**
     * Keeps all rows of trackContainer, the time row included, scrolled together: when one row
     * scrolls, every other RecyclerView is moved by the same dx and dy.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView subscriberView, int dx, int dy) {
            super.onScrolled(subscriberView, dx, dy);
            //one of the subscriber recyclerview events
            for (int index = 0; index < trackContainer.getChildCount(); index++) {
                View child = trackContainer.getChildAt(index);
                // check if the child is recyclerview
                if (child instanceof RecyclerView) {
                    RecyclerView otherSubscriberView = (RecyclerView) child;
                    //scroll every other recyclerview by the same amount
                    if (otherSubscriberView != subscriberView) {
                        // While the other row is scrolled, it has no listener. Without this, that
                        // row's own scroll callback would push the offset to all rows again,
                        // including the one that started it.
                        otherSubscriberView.removeOnScrollListener(this);
                        otherSubscriberView.scrollBy(dx, dy);
                        otherSubscriberView.addOnScrollListener(this);
                    }
                }
                // Other children (the dividers between track rows) are skipped, the same rule as
                // the loop that attaches this listener.
            }
        }
    };
    /**
     * Minimum pixel width of every row, set by selectDay before the rows are built.
     */
    private long minWidth;
    /**
     * Uuid of the chosen event: restored from Hawk, set for a lone event, or set by a list click.
     */
    private String selectedEventUuid;

    @Override
    public void onItemClick(String sessionId) {
        Navigator.navigateToSessionActivity(getActivity(), sessionId);
    }

    @Override
    public void onEventItemClick(int position) {
        // Closes the list, stores the choice under the same Hawk key that onViewCreated reads, and
        // clears the old grid before the new schedule arrives.
        eventListView.setVisibility(View.GONE);
        this.selectedEventUuid = eventList.get(position).getUuid();
        Hawk.put("galretix_selected_event_uuid",selectedEventUuid);
        headerContainer.removeAllViews();
        trackContainer.removeAllViews();
        MainActivity activity = (MainActivity) getActivity();
        if(activity!=null){
            if(eventList.size()>1)
                activity.getToolbarTitle().setText(eventList.get(position).getTitle()+"  \u25BC");
            else
                activity.getToolbarTitle().setText(eventList.get(position).getTitle());
        }

        // Rows whose uuid matches are marked selected and all others are unmarked. The adapter is
        // then reset so the marks redraw.
        for (EventResponse event:eventList ) {
            event.setSelected(event.getUuid().equals(selectedEventUuid));
        }
        eventsAdapter.updateItems(eventList);
        eventListView.setAdapter(eventsAdapter);
        // The result comes back through showSchedule.
        mPresenter.loadSchedule(selectedEventUuid);
    }

    private SchedulePresenter mPresenter;

    @Override
    public void showRequestError(ErrorType errorType, String errorMessage, String tokenError) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showEventList(List<EventResponse> events) {
        // The list starts hidden and is opened only when no event can be chosen without the user.
        eventListView.setVisibility(View.GONE);
        // With no events, the empty-state view and a generic title are shown.
        if (events==null || events.size()==0) {
            mNoDataScreenView.setVisibility(View.VISIBLE);
            MainActivity activity = (MainActivity) getActivity();
            if(activity!=null)
                activity.getToolbarTitle().setText(getString(R.string.schedule_item).toUpperCase());
        } else {
            mNoDataScreenView.setVisibility(View.GONE);
            this.eventList = events;
            eventsAdapter = new EventsAdapter(eventList, getContext());
            eventsAdapter.setOnEventListItemClickListener(this);
            LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            eventListView.setLayoutManager(verticalLayoutManager);
            eventListView.addItemDecoration(new LinearDividerDecoration(getContext
                    (), R.drawable.divider));
            eventListView.setAdapter(eventsAdapter);
            // A single event is chosen automatically, even when nothing was stored.
            if(selectedEventUuid==null && eventList.size()==1){
                selectedEventUuid = eventList.get(0).getUuid();
            }
            // With a choice, the event is marked and its schedule loaded. Without one, the list
            // opens under a generic title so the user can pick.
            if(selectedEventUuid!=null){
                for (EventResponse event:eventList ) {
                    event.setSelected(event.getUuid().equals(selectedEventUuid));
                }
                mPresenter.loadSchedule(selectedEventUuid);
            }else{
                MainActivity activity = (MainActivity) getActivity();
                eventListView.setVisibility(View.VISIBLE);
                if(activity!=null)
                    activity.getToolbarTitle().setText(getString(R.string.schedule_item).toUpperCase());
            }
        }

    }

    /**
     * Adds a horizontal row for each track that has sessions: the row takes weight 0.95 and is
     * followed by a white divider of weight 0.05, so each track gets the same 1.0 share of height
     * as its header in setupHeader. Empty tracks are skipped both here and in setupHeader, which
     * keeps headers and rows aligned.
     */
    private void createSessionTracks(List<EventResponse.Track> tracks) {
        System.out.println("create sess tracks start");
        for (EventResponse.Track track : tracks) {
            if (track.getSessions().isEmpty()) {
                continue;
            }
            RecyclerView sessionRV = new RecyclerView(getActivity());
            sessionRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The adapter gets the slot width and duration so that session cells line up with the
            // time cells.
            SessionAdapter adapter = new SessionAdapter(track.getSessions(), TIME_INDICATOR_WIDTH, TIME_INDICATOR_DURATION);
            sessionRV.setAdapter(adapter);
            adapter.setOnSessionItemClickListener(this);
            sessionRV.setMinimumWidth((int) minWidth);
            trackContainer.addView(sessionRV);
            final LinearLayout.LayoutParams params = getVerticalLayoutParamsWithWeight(0.95f);
            sessionRV.setLayoutParams(params);


            View divider = new View(getContext());
            divider.setBackgroundColor(Color.WHITE);
            trackContainer.addView(divider);
            //set divider Layout Params
            final LinearLayout.LayoutParams divParams = getVerticalLayoutParamsWithWeight(0.05f);
            divider.setLayoutParams(divParams);
        }


        // The listener is attached to every RecyclerView in trackContainer; the dividers are skipped.
        for (int index = 0; index < trackContainer.getChildCount(); index++) {
            View child = trackContainer.getChildAt(index);
            if (child instanceof RecyclerView) {
                RecyclerView otherSubscriberView = (RecyclerView) child;
                otherSubscriberView.addOnScrollListener(scrollListener);
            }
        }
        System.out.println("create sess tracks end");
    }

    /**
     * Splits the span into 15-minute cells starting at the rounded start. The loop runs while a
     * cell's start is below the end plus 15 minutes, and each cell's end is clipped to the span
     * end. Example: 9:00 to 9:30 gives 9:00–9:15, 9:15–9:30, and a last cell that starts and ends
     * at 9:30.
     */
    private void createTimeIndicators(long startTimeStamp, long endTimeStamp) {
        List<EventResponse.TimeIndicator> indicators = new ArrayList<>();
        long currentTimeStamp = startTimeStamp;
        while (currentTimeStamp < (endTimeStamp + TIME_INDICATOR_DURATION)) {
            EventResponse.TimeIndicator indicator = new EventResponse.TimeIndicator();
            indicator.setStartTime(currentTimeStamp);
            currentTimeStamp += TIME_INDICATOR_DURATION;
            indicator.setEndTime(currentTimeStamp >= endTimeStamp ? endTimeStamp : currentTimeStamp);
            indicators.add(indicator);
        }

        RecyclerView timeIndicatorRV = new RecyclerView(getActivity());
        timeIndicatorRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        timeIndicatorRV.setAdapter(new TimeIndicatorAdapter(indicators, TIME_INDICATOR_WIDTH));
        timeIndicatorRV.setMinimumWidth((int) minWidth);
        trackContainer.addView(timeIndicatorRV);
        // Weight 0.3 matches the blank header cell that setupHeader builds first (0.285 + 0.015).
        final LinearLayout.LayoutParams params = getVerticalLayoutParamsWithWeight(0.3f);
        timeIndicatorRV.setLayoutParams(params);
    }

    /**
     * Adds UnReservedSession fillers to the lists that getSessions returns, so session cells sit
     * at their true times. The first entry is checked against the rounded day start, the last
     * against the day end, and each entry against the end of the one before it. It walks
     * backwards, so each insertion shifts only entries already visited. Example: 9:15–9:45 and
     * 10:00–10:30, with a 9:00 start and a 10:30 end, gain 9:00–9:15 and 9:45–10:00.
     */
    private void addUnreservedItem(List<EventResponse.Track> tracks, long minTimeStamp, long
            maxTimeStamp) {
        System.out.println(maxTimeStamp);
        System.out.println("add unreserved start");
        for (EventResponse.Track track : tracks) {
            List<EventResponse.SimpleSession> sessions = track.getSessions();
            for (int index = sessions.size() - 1; index >= 0; index--) {
                EventResponse.SimpleSession session = sessions.get(index);
                EventResponse.SimpleSession previousSession = null;
                if (index > 0) {
                    previousSession = sessions.get(index - 1);
                }
                long startTimeStamp = DatesUtils.getTimeStampFromFormat(session.getStartTime());
                long endTimeStamp = DatesUtils.getTimeStampFromFormat(session.getEndTime());
                if (index == 0 && startTimeStamp > minTimeStamp) {
                    EventResponse.UnReservedSession unReservedSession = new EventResponse
                            .UnReservedSession();
                    unReservedSession.setStartTime(DatesUtils.getTimeFormatFromTimestamp(minTimeStamp));
                    unReservedSession.setEndTime(session.getStartTime());
                    // Inserting at the front is safe because index 0 is the last step of the walk.
                    sessions.add(0, unReservedSession);
                } else if (index == (sessions.size() - 1) && endTimeStamp < maxTimeStamp) {
                    EventResponse.UnReservedSession unReservedSession = new EventResponse
                            .UnReservedSession();
                    unReservedSession.setStartTime(session.getEndTime());
                    unReservedSession.setEndTime(DatesUtils.getTimeFormatFromTimestamp(maxTimeStamp));
                    sessions.add(unReservedSession);
                }
                if (previousSession != null) {
                    long previousSessionEndTimeStamp = DatesUtils.getTimeStampFromFormat
                            (previousSession.getEndTime());
                    // A gap after previousSession's end gets a filler inserted at index, which
                    // pushes this session one place right.
                    if (startTimeStamp > previousSessionEndTimeStamp) {
                        EventResponse.UnReservedSession unReservedSession = new EventResponse
                                .UnReservedSession();
                        unReservedSession.setStartTime(previousSession.getEndTime());
                        unReservedSession.setEndTime(session.getStartTime());
                        sessions.add(index, unReservedSession);
                    }
                }
            }
        }
        System.out.println("add unreserved end");
    }

    /**
     * Header cells mirror trackContainer: a blank cell over the time row, then one title for each
     * track that has sessions, in the same order.
     */
    private void setupHeader(List<EventResponse.Track> tracks) {
        addHeader("", Color.WHITE, 0.30f);
        for (EventResponse.Track track : tracks) {
            if (track.getSessions().isEmpty()) {
                continue;
            }
            addHeader(track.getTitle(), ContextCompat.getColor(getContext(), R.color.colorPrimaryDark), 1f);
        }
    }

    /**
     * Each header is a text cell plus a white divider that split the weight 95 to 5. A weight of 1
     * gives 0.95 and 0.05, matching a track row and its divider.
     */
    private void addHeader(String string, int color, float weight) {
        TextView header = new TextView(getContext());
        header.setText(string);
        header.setTextColor(Color.WHITE);
        header.setBackgroundColor(color);
        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Bold.ttf");
        header.setTypeface(font);
        header.setTextSize(12);
        header.setPadding(5, 2, 5, 2);
        header.setGravity(Gravity.START | Gravity.TOP);
        headerContainer.addView(header);
        final LinearLayout.LayoutParams params = getVerticalLayoutParamsWithWeight(0.95f *
                weight);
        header.setLayoutParams(params);

        View divider = new View(getContext());
        divider.setBackgroundColor(Color.WHITE);
        headerContainer.addView(divider);
        //set divider Layout Params
        final LinearLayout.LayoutParams divParams = getVerticalLayoutParamsWithWeight(0.05f *
                weight);
        divider.setLayoutParams(divParams);
        headerContainer.requestLayout();
    }

    /**
     * Width fills the parent and height is 0, so in a vertical LinearLayout the weight alone sets
     * each row's height.
     */
    private LinearLayout.LayoutParams getVerticalLayoutParamsWithWeight(float weight) {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                weight
        );
    }

    /**
     * Fails at once if the host cannot report its heights, which the posted sizing task in
     * onViewCreated needs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnActivityLaidOutListener) {
            mListener = (OnActivityLaidOutListener) context;
        } else {
            throw new RuntimeException(context + " must implements OnActivityLaidOutListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            mListener = null;
        }
    }


}
