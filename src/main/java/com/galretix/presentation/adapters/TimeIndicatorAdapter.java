/*
 * Draws a row of start-time labels, one per time indicator, each set to the same pixel width.
 * onBindViewHolder passes the indicator and that width to IndicatorViewHolder.bind, which sets the
 * font and formatted text and then calls resize. When SessionAdapter is given the same width and
 * the matching slot duration, its session cells are scaled against these labels.
 */
package com.galretix.presentation.adapters;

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

/**
 * Adapter to set up the time indicators.
 */

public class TimeIndicatorAdapter extends RecyclerView.Adapter<TimeIndicatorAdapter.IndicatorViewHolder> {

    /**
     * Kept by reference; this adapter sends no change notifications for it.
     */
    private List<EventResponse.TimeIndicator> timeIndicators;
    //Width in pixels of the indicator.
    private int timeSlotWidth;

    public TimeIndicatorAdapter(List<EventResponse.TimeIndicator> timeIndicators, int timeSlotWidth) {
        this.timeIndicators = timeIndicators;
        this.timeSlotWidth = timeSlotWidth;
    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndicatorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_indicator, parent, false));
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder holder, int position) {
        // The width is applied again on every bind, so a recycled holder never keeps an earlier
        // size.
        holder.bind(timeIndicators.get(position), timeSlotWidth);
    }

    @Override
    public int getItemCount() {
        return timeIndicators.size();
    }

    public static class IndicatorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_start_time)
        TextView tvTime;


        public IndicatorViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }

        void bind(EventResponse.TimeIndicator indicator, int timeSlotWidth) {
            Typeface customFont = Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            tvTime.setTypeface(customFont);
            // The text comes from DatesUtils.getTimeFormatUTC applied to the start time; the font
            // is loaded from assets again on every bind.
            String formatTime = DatesUtils.getTimeFormatUTC(indicator.getStartTime());
            tvTime.setText(formatTime);

            resize(timeSlotWidth);
        }

        void resize(int timeSlotWidth) {
            // The params exist because the row is inflated with its parent; only the width is
            // overwritten, so the height stays as the layout sets it.
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

            layoutParams.width = timeSlotWidth;

            itemView.setLayoutParams(layoutParams);
        }
    }
}
