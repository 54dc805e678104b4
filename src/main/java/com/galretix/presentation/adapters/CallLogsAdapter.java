/*
 * Shows a list of call records as rows with an avatar, a name, the local call time, a mentor-only
 * online dot and a status icon. onCreateViewHolder inflates the row and also loads the adapter's
 * three status drawables from the row's context. onBindViewHolder then picks one of those
 * drawables by status and direction. Row taps go to the listener set through setOnClickListener,
 * if any, together with the row position.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galretix.R;
import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.utils.DatesUtils;

import java.util.ArrayList;

public class CallLogsAdapter extends RecyclerView.Adapter<CallLogsAdapter.ViewHolder> {

    private ArrayList<CallLogsResponse> mCallLogsResponses = new ArrayList<>();
    private Context mContext;
    private OnListItemClickListener mOnItemClickListener;
    @BindDrawable(R.drawable.ic_missed_call)
    Drawable mMissedCallDrawable;
    @BindDrawable(R.drawable.ic_incoming_completed_call)
    Drawable mIncomingCompletedCall;
    @BindDrawable(R.drawable.ic_outgoing_completed_call)
    Drawable mOutgoingCompletedCall;

    /**
     * Keeps the caller's list reference, so the caller's later changes show up after the next
     * notify; a null list makes getItemCount throw.
     */
    public CallLogsAdapter(ArrayList<CallLogsResponse> callLogsResponses, Context context) {
        this.mCallLogsResponses = callLogsResponses;
        this.mContext = context;
    }

    public void setOnClickListener(OnListItemClickListener onClickListener) {
        this.mOnItemClickListener = onClickListener;
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void updateAdapter(ArrayList<CallLogsResponse> callLogsResponses){
        mCallLogsResponses =callLogsResponses;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_item_call_history, parent, false);
        // Fills the adapter's drawable fields each time a holder is created. Binding always
        // follows creation, so the icons are set before any row is shown.
        ButterKnife.bind(this, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CallLogsResponse callLogsResponse = mCallLogsResponses.get(position);

        // The placeholder shows while the avatar loads and also stays in place when loading fails.
        Glide.with(mContext)
                .load(callLogsResponse.getImage_url())
                .placeholder(R.drawable.ic_profile_placeholder)
                .error(R.drawable.ic_profile_placeholder)
                .into(holder.mUserAvatar);

        // The dot appears only for users whose roles include ROLE_MENTOR, and its selected state
        // carries the online flag. Other rows hide it with GONE, which also resets a recycled
        // mentor row.
        if (callLogsResponse.getRoles() != null && callLogsResponse.getRoles().size() > 0
                && callLogsResponse.getRoles().contains("ROLE_MENTOR")) {
            holder.mOnlineIndicator.setVisibility(View.VISIBLE);
            holder.mOnlineIndicator.setSelected(callLogsResponse.isOnline());
        } else {
            holder.mOnlineIndicator.setVisibility(View.GONE);
        }



        holder.mUserName.setText(callLogsResponse.getUsername());
        // created is in seconds. The long literal makes the product a long, so 1,500,000,000
        // becomes 1,500,000,000,000 ms without int overflow.
        holder.mCallTime.setText(DatesUtils.getTimeFromTimestampWithTimezoneDifference(callLogsResponse.getCreated() * 1000L, mContext));
        // A null status or direction throws here. failed, busy and no-answer all share the missed
        // icon. completed picks the icon by direction. Any other call shows no icon.
        if (callLogsResponse.getStatus().equals("failed") || callLogsResponse.getStatus().equals("busy") ||
                callLogsResponse.getStatus().equals("no-answer")) {
            holder.mCallStatusType.setImageDrawable(mMissedCallDrawable);
        } else if (callLogsResponse.getStatus().equals("completed") && callLogsResponse.getDirection().equals("incoming")) {
            holder.mCallStatusType.setImageDrawable(mIncomingCompletedCall);
        } else if (callLogsResponse.getStatus().equals("completed") && callLogsResponse.getDirection().equals("outgoing")) {
            holder.mCallStatusType.setImageDrawable(mOutgoingCompletedCall);
        } else {
            // Clearing the image keeps a recycled row from showing the previous call's icon.
            holder.mCallStatusType.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mCallLogsResponses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.user_name)
        TextView mUserName;
        @BindView(R.id.user_avatar)
        ImageView mUserAvatar;
        @BindView(R.id.call_status_type)
        ImageView mCallStatusType;
        @BindView(R.id.call_time)
        TextView mCallTime;
        @BindView(R.id.online_indicator)
        View mOnlineIndicator;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // getLayoutPosition gives the row's position as currently laid out.
                mOnItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
