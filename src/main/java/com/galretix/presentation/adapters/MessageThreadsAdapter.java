/*
 * Shows message threads in a RecyclerView, one row per thread, with subject, last message and
 * avatar. onBindViewHolder reads the ThreadsResponse.Thread at the row's position and fills the
 * holder's views. It loads the image through Glide, then passes whether the thread has unread
 * messages to setReadStatus. Row clicks go to an optional listener with the clicked view and
 * layout position. updateAdapter replaces the list and rebinds every row.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MessageThreadsAdapter extends RecyclerView.Adapter<MessageThreadsAdapter.ViewHolder> {

    /**
     * Used with ButterKnife.apply on a view list such as mAllViews, it sets one typeface on each
     * view; the index argument is ignored.
     */
    private static final ButterKnife.Setter<TextView, Typeface> FONT = new ButterKnife.Setter<TextView, Typeface>() {
        @Override
        public void set(TextView view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };

    private ArrayList<ThreadsResponse.Thread> mThreads = new ArrayList<>();
    private static final String TAG = MessageThreadsAdapter.class.getSimpleName();
    private Context mContext;
    private OnListItemClickListener onListItemClickListener;

    public MessageThreadsAdapter(final ArrayList<ThreadsResponse.Thread> threads, final Context context) {

        this.mThreads = threads;
        this.mContext = context;
        // Timber.tag applies only to the next log call made on the calling thread.
        Timber.tag(TAG);
    }

    public void setOnClickListener(OnListItemClickListener listener) {
        this.onListItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_message_thread, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ThreadsResponse.Thread model = mThreads.get(position);
        holder.mLastMessage.setText(model.getLastMessage());
        // The thread's subject, not a user name, fills mUsername.
        holder.mUsername.setText(model.getSubject());
        Glide.with(mContext).load(model.getImageUrl()).asBitmap()
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mUserAvatar);
        holder.mUsername.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Semibold.ttf"));
        holder.mLastMessage.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));
        // Unread means a count above zero, so 0 gives false and 3 gives true.
        setReadStatus(holder, model.getUnread() > 0);
    }

    private void setReadStatus(final ViewHolder holder, final boolean b) {
    }

    @Override
    public int getItemCount() {
        return mThreads.size();
    }

    /**
     * The adapter keeps the given list object, and notifyDataSetChanged rebinds every row since no
     * finer change is reported.
     */
    public void updateAdapter(final ArrayList<ThreadsResponse.Thread> threads) {

        this.mThreads = threads;

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.message_thread_user_name)
        TextView mUsername;

        @BindView(R.id.message_thread_last)
        TextView mLastMessage;

        @BindView(R.id.user_avatar_thread)
        ImageView mUserAvatar;

        @BindViews({R.id.message_thread_user_name, R.id.message_thread_last})
        List<TextView> mAllViews;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks made before setOnClickListener runs are ignored.
            if (onListItemClickListener != null) {
                onListItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
