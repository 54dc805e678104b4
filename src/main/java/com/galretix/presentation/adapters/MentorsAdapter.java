/*
 * Shows a list of mentor profiles, each row with name, biography, avatar, an online indicator and
 * a mentor circle. onBindViewHolder reads the ProfileResponse at the row's position, fills the
 * holder's views, and loads the avatar through Glide. Row clicks go to an optional listener with
 * the row's layout position, and getItem maps that position back to a profile. updateList swaps
 * the backing list and rebinds every row.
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
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

public class MentorsAdapter extends RecyclerView.Adapter<MentorsAdapter.ViewHolder> {

    private static final String TAG = MentorsAdapter.class.getSimpleName();

    private ArrayList<ProfileResponse> mentors = new ArrayList<>();
    private final Context mContext;
    private OnListItemClickListener onListItemClickListener;

    public MentorsAdapter(final Context context, final ArrayList<ProfileResponse> mentors) {

        this.mContext = context;
        this.mentors = mentors;
    }

    public void updateList(ArrayList<ProfileResponse> mentors) {
        this.mentors = mentors;
        notifyDataSetChanged();
    }

    /**
     * The mentor of a shown row. Until updateList passes a new list, the rows are those of the old
     * one.
     */
    public ProfileResponse getItem(int position) {
        return mentors.get(position);
    }

    public void setOnListItemClickListener(final OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_mentor_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProfileResponse model = mentors.get(position);
        // A null or empty biography is replaced by the no_bio_added string.
        final String bioDescription = (model.getBiography() != null) && !model.getBiography().isEmpty() ? model.getBiography() : mContext.getString(R.string.no_bio_added);
        holder.mentorBio.setText(bioDescription);
        holder.mentorName.setText(model.getUsername());
        // A null image URL becomes an empty string before it reaches Glide. The placeholder shows
        // while loading, and the error drawable shows if loading fails.
        String imgUrl = (model.getImage() != null) && !model.getImage().isEmpty() ? model.getImage() : "";
        Glide.with(mContext).load(imgUrl).asBitmap()
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.avatar);
        // The indicator's selected state carries the online flag, and it is set on every bind
        // because holders are reused.
        holder.mentorOnlineIndicator.setSelected(model.isOnline());

        holder.mentorName.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Semibold.ttf"));
        holder.mentorBio.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));

        // The circle shows only when the show_mentor_circle resource is true and the profile is a
        // mentor. INVISIBLE, unlike GONE, keeps the circle's space, so rows line up either way.
        if (GalretixApplication.getContext().getResources().getBoolean(R.bool.show_mentor_circle)
                && model.isMentor()) {
            holder.circle.setVisibility(View.VISIBLE);
        } else {
            holder.circle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mentors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.mentor_online_indicator)
        View mentorOnlineIndicator;
        @BindView(R.id.mentor_name)
        TextView mentorName;
        @BindView(R.id.mentor_bio)
        TextView mentorBio;
        @BindView(R.id.mentor_circle)
        View circle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener receives the clicked view and position, not the profile; getItem turns
            // the position into a profile.
            if (onListItemClickListener != null) {
                onListItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
