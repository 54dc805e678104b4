/*
 * Lists topics by name in search results and reports a tap on any row to an optional listener,
 * together with the row's layout position. updateList swaps in a new list and rebinds every row.
 * There is a single layout and no view-type handling.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.Topic;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicsAdapter extends RecyclerView.Adapter<SearchTopicsAdapter.ViewHolder> {

    private static final String TAG = SearchTopicsAdapter.class.getSimpleName();
    /**
     * Held by reference and replaced, not copied, by updateList.
     */
    private List<Topic> topics = new ArrayList<>() ;
    private final Context mContext;
    private OnListItemClickListener onListItemClickListener;

    public SearchTopicsAdapter(Context context, ArrayList<Topic> topics) {
        this.mContext = context;
        this.topics = topics;
    }

    public void updateList(List<Topic> topics) {
        this.topics = topics;
        this.notifyDataSetChanged();
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_search_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind creates the regular-weight typeface from assets.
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

        @BindView (R.id.topic_name)
        TextView topicName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the only click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before setOnListItemClickListener is called are ignored.
            if (onListItemClickListener != null) {
                onListItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
