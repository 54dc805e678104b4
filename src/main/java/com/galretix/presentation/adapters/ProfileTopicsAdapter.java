/*
 * Lists a user's profile topics by name, with a delete button on each row. Row taps and
 * delete-button taps both reach the same listener with the tapped view and the row's layout
 * position, so the listener tells them apart by the view it receives. ButterKnife.bind in the
 * holder's constructor applies ProfileTopicsAdapter$ViewHolder_ViewBinding, which wires the delete
 * button to deleteTopic.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.remote.responses.Topic;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;
import java.util.List;

public class ProfileTopicsAdapter extends RecyclerView.Adapter<ProfileTopicsAdapter.ViewHolder> {

    private static final String TAG = ProfileTopicsAdapter.class.getSimpleName();
    /**
     * Held by reference, and updateList swaps in the caller's list.
     */
    private List<Topic> topics = new ArrayList<>() ;
    private final Context mContext;
    private OnListItemClickListener onListItemClickListener;

    public ProfileTopicsAdapter(Context context, ArrayList<Topic> topics) {
        this.mContext = context;
        this.topics = topics;
    }

    public void updateList(List<Topic> topics) {
        this.topics = topics;
        // Rebinds every row, since no per-item change is tracked.
        this.notifyDataSetChanged();
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_profile_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new regular-weight typeface is created from assets on each bind.
        holder.topicName.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));
        Topic topic = topics.get(position);
        holder.topicName.setText(topic.getName());
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.delete_topic)
        ImageButton deleteTopicButton;

        @BindView (R.id.topic_name)
        TextView topicName;

        /**
         * Runs on delete-button taps through the binding class's debouncing listener. The view
         * passed on is the delete button.
         */
        @OnClick(R.id.delete_topic)
        void deleteTopic(View view) {
            // Taps made before a listener is set are dropped.
            if (onListItemClickListener != null) {
                onListItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is clickable in addition to the delete button.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same listener as deleteTopic, but the view passed is the whole row.
            if (onListItemClickListener != null) {
                onListItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
