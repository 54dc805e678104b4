/*
 * Shows a list of speakers, each row with an avatar, name, biography and online indicator, and
 * passes row clicks to an OnListItemClickListener. The context from the constructor supplies the
 * fallback biography string and the Glide requests. updateList swaps in a new list and redraws
 * every row. The inner ViewHolder reads the listener from the adapter at click time, so a listener
 * set later still applies to rows already on screen.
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
import com.galretix.data.remote.responses.SessionResponse;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;
import java.util.List;

public class SpeakersAdapter extends RecyclerView.Adapter<SpeakersAdapter.ViewHolder> {
    private static final String TAG = SpeakersAdapter.class.getSimpleName();
    private final Context mContext;
    /**
     * The initializer is replaced by the constructor's list; both the constructor and updateList
     * keep the caller's list by reference.
     */
    private List<SessionResponse.Speaker> speakers =  new ArrayList<>();
    private OnListItemClickListener onListItemClickListener;

    public SpeakersAdapter(Context context, ArrayList<SessionResponse.Speaker> speakers) {
        this.mContext = context;
        this.speakers = speakers;
    }

    public void updateList(List<SessionResponse.Speaker> speakers){
        this.speakers = speakers;
        // Redraws every row, since the new list can differ at any position.
        notifyDataSetChanged();
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_mentor_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        SessionResponse.Speaker speaker = this.speakers.get(i);
        // Null or empty biographies fall back to the no_bio_added string resource.
        String bio = speaker.getBiography() != null && !speaker.getBiography().isEmpty() ? speaker.getBiography() :
                mContext.getString(R.string.no_bio_added);
        viewHolder.mentorBio.setText(bio);
        viewHolder.mentorName.setText(speaker.getName());

        // Null becomes an empty string; the same profile placeholder drawable is used while
        // loading and on error, so a missing URL still shows the placeholder.
        String currentImage = speaker.getImageURLString() != null && !speaker.getImageURLString().isEmpty() ? speaker.getImageURLString() : "";

        // asBitmap decodes the image as a still bitmap, and DiskCacheStrategy.ALL keeps both the
        // source and the resized image in the disk cache.
        Glide.with(mContext)
                .load(currentImage)
                .asBitmap()
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.avatar);
        // The selected state carries the online flag, so the indicator's state-dependent drawables
        // can tell the two apart.
        viewHolder.mentorOnlineIndicator.setSelected(speaker.getOnline());


        // Both fonts are loaded from assets again on every bind.
        Typeface boldFont = Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Semibold.ttf");
        Typeface lightFont = Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf");
        viewHolder.mentorName.setTypeface(boldFont);
        viewHolder.mentorBio.setTypeface(lightFont);

        // Hidden on every bind while still taking up its space in the layout.
        viewHolder.circle.setVisibility(View.INVISIBLE);


    }

    @Override
    public int getItemCount() {
        return this.speakers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_avatar)
        ImageView avatar;
        @BindView(R.id.tv_mentor_name)
        TextView mentorName;
        @BindView(R.id.part_online_circle)
        View mentorOnlineIndicator;
        @BindView(R.id.svg_oval)
        View circle;
        @BindView(R.id.tv_mentor_bio)
        TextView mentorBio;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is the position as last laid out, which can differ from the
            // adapter's data just after a change.
            if (onListItemClickListener != null)
                onListItemClickListener.onItemClick(v, getLayoutPosition());
        }

    }

}
