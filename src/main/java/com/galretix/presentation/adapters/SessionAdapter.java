/*
 * Lays out event sessions as horizontal cells whose width grows with the session's duration,
 * measured against the width and duration of one time indicator slot given at construction.
 * getItemViewType splits sessions into unreserved ones (type 0) and all others (type 1), and
 * onCreateViewHolder picks item_unreserved or item_event from that type. onBindViewHolder hands
 * each session and the two slot values to SessionViewHolder.bind and copies the adapter's listener
 * into the holder. A click on a cell reports the bound session's uuid to that listener.
 */
package com.galretix.presentation.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.GalretixApplication;

import java.util.List;

import javax.annotation.Nullable;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    /**
     * The caller's list is kept by reference; nothing here notifies the RecyclerView of later
     * changes to it.
     */
    private List<EventResponse.SimpleSession> sessions;
    private OnSessionItemClickListener onSessionItemClickListener;
    private static int SESSION_END_MARGIN = 2;


    private int timeIndicatorWidth;
    private long timeIndicatorDuration;


    /**
     * A holder sees the new listener only when it is next bound, because onBindViewHolder copies
     * the listener into each holder.
     */
    public void setOnSessionItemClickListener(OnSessionItemClickListener onSessionItemClickListener) {
        this.onSessionItemClickListener = onSessionItemClickListener;
    }

    public SessionAdapter(List<EventResponse.SimpleSession> sessions, int timeIndicatorWidth,
                          long timeIndicatorDuration) {
        this.sessions = sessions;
        this.timeIndicatorWidth = timeIndicatorWidth;
        this.timeIndicatorDuration = timeIndicatorDuration;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 maps to the item_unreserved layout in onCreateViewHolder; every other session,
        // type 1, gets item_event.
        if (sessions.get(position) instanceof EventResponse.UnReservedSession){
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutId = viewType ==0 ? R.layout.item_unreserved : R.layout.item_event;

        return new SessionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        holder.bind(sessions.get(position), timeIndicatorWidth, timeIndicatorDuration);
        // Assigned on every bind so recycled holders pick up the adapter's current listener, which
        // may be null.
        holder.onSessionItemClickListener = onSessionItemClickListener;
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public OnSessionItemClickListener onSessionItemClickListener;

        /**
         * Marked nullable so ButterKnife does not fail when the inflated layout lacks the view;
         * unreserved sessions return from bind before these views are touched.
         */
        @Nullable
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @Nullable
        @BindView(R.id.tv_description)
        TextView tvDescription;

        @Nullable
        @BindView(R.id.color_view)
        View themeColorView;

        /**
         * Set only for sessions that are not UnReservedSession; RecyclerView reuses holders within
         * one view type, so a holder of the unreserved type never gets a uuid and its clicks
         * report null.
         */
        String uuid;
        public SessionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        void bind(EventResponse.SimpleSession session, final int timeIndicatorWidth,
                  final long timeIndicatorDuration ) {

            // Runs before the early return so unreserved sessions also get a duration-based width.
            resize(session,timeIndicatorWidth, timeIndicatorDuration);

            if (session instanceof EventResponse.UnReservedSession) return;

            // Both fonts are loaded from assets again on every bind.
            Typeface customBoldFont = Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Bold.ttf");
            Typeface customFont = Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            tvTitle.setTypeface(customBoldFont);
            tvDescription.setTypeface(customFont);

            tvTitle.setText(session.getTitle());
            tvDescription.setText(session.getShortDescription());

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a
            // null or empty theme color leaves the background as it was.
            if (session.getThemeColor() != null && !session.getThemeColor().isEmpty()){
                themeColorView.setBackgroundColor(Color.parseColor(session.getThemeColor()));
            }

            uuid = session.getUuid();
        }

        // Scales the cell width by the session duration relative to one time indicator slot.
        final void resize(EventResponse.SimpleSession session, final int timeIndicatorWidth,
                          final long timeIndicatorDuration ){

            // Both times go through DatesUtils.getTimeStampFromFormat, so the duration is in
            // whatever unit it returns, and timeIndicatorDuration must use the same unit.
            final long timeSessionDuration = DatesUtils.getTimeStampFromFormat(session.getEndTime()) -
                    DatesUtils.getTimeStampFromFormat(session.getStartTime());
            // Float arithmetic, then floor: with a 200 px slot lasting 30 minutes, a 45-minute
            // session gives 200 × 45 / 30 = 300 px and a 40-minute one gives 266.67, floored to
            // 266. A zero timeIndicatorDuration makes the quotient infinite or NaN before the int
            // cast.
            final int cellWidth = (int) Math.floor((float)timeIndicatorWidth * timeSessionDuration/ timeIndicatorDuration);

            // The params exist because onCreateViewHolder inflates the row with its parent; the
            // new width only takes effect through setLayoutParams.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

            layoutParams.width = cellWidth;

            itemView.setLayoutParams(layoutParams);
        }


        @Override
        public void onClick(View v) {
            // With no listener set, clicks do nothing.
            if (onSessionItemClickListener != null)
                onSessionItemClickListener.onItemClick(uuid);
        }
    }
}
