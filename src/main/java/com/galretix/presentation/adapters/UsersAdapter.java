/*
 * Shows a list of users, one inflated mentor-style row each. Each row shows the biography or a
 * fallback text, the username, the avatar loaded by Glide, and the online flag as the indicator's
 * selected state. The adapter keeps the caller's list reference and replaces it on updateList. A
 * row click goes to the optional OnListItemClickListener. That listener is read when the click
 * happens, so it can be set or changed after the rows exist.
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
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.User;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

/**
 * Lists users in the mentor row layout: avatar, name, bio and online state.
 */
public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {

    /**
     * The list passed in is stored, not copied, so later changes by the caller show up only after
     * a notify call such as updateList.
     */
    private ArrayList<User> users;
    private final Context mContext;
    private OnListItemClickListener onListItemClickListener;

    public UsersAdapter(final Context context, final ArrayList<User> users) {
        this.mContext = context;
        this.users = users;
    }

    /**
     * notifyDataSetChanged redraws every visible row, because the adapter cannot tell what changed
     * between the old list and the new one.
     */
    public void updateList(ArrayList<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setOnListItemClickListener(final OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The row is inflated with attachToRoot false, because RecyclerView attaches the row
        // itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_mentor_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final User user = users.get(position);
        // Both a null and an empty biography fall back to no_bio_added, for example "" shows that
        // string. Any non-empty text, even whitespace, is shown as it is.
        final String bio = (user.getBiography() != null) && !user.getBiography().isEmpty() ? user.getBiography() : mContext.getString(R.string.no_bio_added);
        holder.userBio.setText(bio);
        holder.userName.setText(user.getUsername());
        // A null URL is replaced by an empty string before loading. The placeholder shows while
        // the image loads, and the error drawable shows if loading fails.
        String imgUrl = (user.getImageUrl() != null) ? user.getImageUrl() : "";
        Glide.with(mContext).load(imgUrl).asBitmap()
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.avatar);
        // The online state is passed as the indicator's selected state rather than its visibility,
        // so the indicator's drawable decides how online and offline look.
        holder.userOnlineIndicator.setSelected(user.isOnline());

        // The Lato typefaces are loaded from the assets again on every bind, for both the name and
        // the bio.
        holder.userName.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Semibold.ttf"));
        holder.userBio.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));
        // INVISIBLE hides the circle but keeps its layout space, so the row's layout does not
        // shift.
        holder.circle.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * A non-static inner class, so onClick can reach the adapter's current listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.mentor_online_indicator)
        View userOnlineIndicator;
        @BindView(R.id.mentor_name)
        TextView userName;
        @BindView(R.id.mentor_bio)
        TextView userBio;
        @BindView(R.id.mentor_circle)
        View circle;

        ViewHolder(View view) {
            super(view);
            // ButterKnife.bind builds UsersAdapter$ViewHolder_ViewBinding, which fills the five
            // @BindView fields. It must run before onBindViewHolder touches them.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a click is silently ignored.
            if (onListItemClickListener != null) {
                // getLayoutPosition gives the position as currently laid out, which can differ
                // from the adapter position while an update is pending.
                onListItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
