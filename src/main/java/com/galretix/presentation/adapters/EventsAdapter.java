/*
 * Lists events as rows that show the title, the start day and the short month name. Events whose
 * selected flag is set get alternate colours. The list passed to the constructor or to updateItems
 * is held by reference and read on each bind. Row taps go to the OnEventListItemClickListener, if
 * one is set, with only the row position.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventViewHolder> {
    /**
     * The constructor replaces this with its own list, so this initial empty list is never read.
     */
    private List<EventResponse> mEvents = new ArrayList<>();
    private Context mContext;
    private OnListItemClickListener mClickListener;
    private OnEventListItemClickListener onEventListItemClickListener;

    public EventsAdapter(List<EventResponse> events, Context context){
        mEvents = events;
        mContext = context;
    }

    public void setItemsOnClickListener(OnListItemClickListener clickListener){
        mClickListener = clickListener;
    }

    public void setOnEventListItemClickListener(OnEventListItemClickListener onEventListItemClickListener) {
        this.onEventListItemClickListener = onEventListItemClickListener;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_item_event_list,parent,false);
        ButterKnife.bind(this, view);
        return new EventViewHolder(view);
    }

    /**
     * Only swaps the reference and does not notify, so the caller must call a notify method for
     * the rows to redraw.
     */
    public void updateItems(List<EventResponse> eventsResponse){
        mEvents = eventsResponse;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        EventResponse event = mEvents.get(position);
        holder.mEventName.setText(event.getTitle());
        holder.mEventDay.setText(event.getStartDayNumber());
        // The start month is 1-based: month 1 reads index 0 of the short names array and month 12
        // reads index 11. A value of 0, or one above the array length, throws
        // ArrayIndexOutOfBoundsException.
        holder.mEventMonth.setText(mContext.getResources().getStringArray(R.array.month_name_short)[event.getStartMonth()-1].toUpperCase());

        // Each bind creates fresh typefaces from the asset fonts, so those files must exist under
        // assets/fonts or the call throws.
        holder.mEventName.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Semibold.ttf"));
        holder.mEventDay.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Heavy.ttf"));
        holder.mEventMonth.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
        // Both branches set all four colours, so a recycled row never keeps the look of a
        // previously selected event.
        if(event.getSelected()){
            holder.mEventDateView.setBackgroundColor(GalretixApplication.getContext().getResources().getColor(R.color.selectedEventDateBackground));
            holder.mEventView.setBackgroundColor(GalretixApplication.getContext().getResources().getColor(R.color.selectedEventNameBackground));
            holder.mEventDay.setTextColor(GalretixApplication.getContext().getResources().getColor(R.color.selectedEventDateText));
            holder.mEventMonth.setTextColor(GalretixApplication.getContext().getResources().getColor(R.color.selectedEventDateText));
        }else {
            holder.mEventDateView.setBackgroundColor(GalretixApplication.getContext().getResources().getColor(R.color.eventDateBackground));
            holder.mEventView.setBackgroundColor(GalretixApplication.getContext().getResources().getColor(R.color.eventNameBackground));
            holder.mEventDay.setTextColor(GalretixApplication.getContext().getResources().getColor(R.color.eventDateText));
            holder.mEventMonth.setTextColor(GalretixApplication.getContext().getResources().getColor(R.color.eventDateText));
        }
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.event_date_view)
        RelativeLayout mEventDateView;
        @BindView(R.id.event_name)
        TextView mEventName;
        @BindView(R.id.event_day)
        TextView mEventDay;
        @BindView(R.id.event_month)
        TextView mEventMonth;
        @BindView(R.id.event_name_view)
        LinearLayout mEventView;

        EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(onEventListItemClickListener != null) {
                // The listener receives only the position and must look the event up in the same
                // list this adapter holds.
                onEventListItemClickListener.onEventItemClick(getLayoutPosition());
            }
        }
    }
}
