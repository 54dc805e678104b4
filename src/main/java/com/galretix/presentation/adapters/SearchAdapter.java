/*
 * Shows mixed search results in one row layout, and each result's getType() value decides what the
 * row shows. Type 2 shows a text placeholder instead of the image. Type 1 loads a small image with
 * the organisation placeholder, and other types load an image with the profile placeholder. Only
 * type 3 fills the subtitle. A mentor circle appears when an app resource flag allows it and the
 * result is a mentor, and row taps go to an optional listener with the layout position.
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
import com.galretix.R;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * Held by reference and replaced through updateAdapter.
     */
    private ArrayList<SearchResponse> searchResponses = new ArrayList<>();
    private Context mContext;
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView (R.id.search_title)
        TextView mSearchTitle;

        @BindView (R.id.search_subtitle)
        TextView mSearchSubtitle;

        @BindView (R.id.search_image)
        ImageView mSearchImage;

        /**
         * Shown only for type 2 results.
         */
        @BindView (R.id.topic_placeholder)
        TextView mTopicPlaceholder;

        /**
         * Its visibility is set on every bind from R.bool.show_mentor_circle and the result's
         * mentor flag.
         */
        @BindView (R.id.mentor_circle)
        View circle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before setItemsOnClickListener is called are dropped.
            if(mItemsOnClickListener != null) {
                mItemsOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public SearchAdapter(ArrayList<SearchResponse> searchResponses, Context context) {
        this.searchResponses = searchResponses;
        mContext = context;
    }

    public void updateAdapter(ArrayList<SearchResponse> searchResponses) {
        this.searchResponses = searchResponses;
        notifyDataSetChanged();
    }

    private OnListItemClickListener mItemsOnClickListener;

    public void setItemsOnClickListener(OnListItemClickListener onClickListener) {
        this.mItemsOnClickListener = onClickListener;
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored here. Every result type uses the same layout and differs only
        // in what onBindViewHolder shows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolder holder, int position) {
        SearchResponse searchResponse = searchResponses.get(position);

        holder.mSearchTitle.setText(searchResponse.getTitle());

        // only results of type 3 show a subtitle
        String subtitle = "";
        if (getItemViewType(position) == 3) {
            subtitle = searchResponse.getSubtitle();
        }
        // type 2 shows a text placeholder instead of an image
        if(getItemViewType(position) == 2) {
            // The image is made INVISIBLE, keeping its space, and no load is started for it.
            holder.mTopicPlaceholder.setVisibility(View.VISIBLE);
            holder.mSearchImage.setVisibility(View.INVISIBLE);
        } else {
            // Both views are reset in this branch because holders are reused across result types.
            holder.mTopicPlaceholder.setVisibility(View.GONE);
            holder.mSearchImage.setVisibility(View.VISIBLE);

            if (getItemViewType(position) == 1) {
                // Organisation images are decoded as a bitmap, resized to 32 by 32 pixels and
                // scaled with fitCenter.
                Glide.with(mContext).load(searchResponse.getImage_url())
                        .asBitmap().error(R.drawable.ic_organisation_placeholder).override(32, 32).fitCenter()
                        .placeholder(R.drawable.ic_organisation_placeholder)
                        .into(holder.mSearchImage);
            } else {
                // Every other type, including 3, uses the profile placeholder and Glide's default
                // sizing. For example, a type 3 result shows its image and its subtitle.
                Glide.with(mContext).load(searchResponse.getImage_url())
                        .asBitmap().error(R.drawable.ic_profile_placeholder).placeholder(R.drawable.ic_profile_placeholder)
                        .into(holder.mSearchImage);
            }
        }
        // The subtitle is set on every bind, empty for rows that are not type 3, so a reused
        // holder never keeps a subtitle from an earlier row.
        holder.mSearchSubtitle.setText(subtitle);
        holder.mSearchSubtitle.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
        holder.mSearchTitle.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Semibold.ttf"));

        // Example: with show_mentor_circle false, no row shows the circle, even for mentors.
        // INVISIBLE keeps the circle's space.
        if (GalretixApplication.getContext().getResources().getBoolean(R.bool.show_mentor_circle) && searchResponse.isMentor()) {
            holder.circle.setVisibility(View.VISIBLE);
        } else {
            holder.circle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return searchResponses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemViewType returns each result's type, and onBindViewHolder uses it to choose its
        // branches.
        return searchResponses.get(position).getType();
    }

}
