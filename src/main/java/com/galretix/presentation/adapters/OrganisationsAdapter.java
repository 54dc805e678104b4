/*
 * Shows organisations in a list, each row with name, description and logo, and forwards row taps
 * with their layout position to an optional listener. The list passed to the constructor is the
 * only data source. No method here replaces it or calls a notify method.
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
import com.galretix.data.remote.responses.Organization;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

public class OrganisationsAdapter extends RecyclerView.Adapter<OrganisationsAdapter.OrganisationViewHolder> {

    /**
     * Held by reference from the constructor.
     */
    private ArrayList<Organization> mOrganisations = new ArrayList<>();
    private OnListItemClickListener mClickListener;
    private Context mContext;
    class OrganisationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.organisation_item_image_thumb)
        ImageView mOrganisationImageThumb;

        @BindView(R.id.organisation_item_desc)
        TextView mOrganisationDesc;

        @BindView(R.id.organisation_item_name)
        TextView mOrganisationName;

        OrganisationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before setItemsOnClickListener is called are dropped.
            if(mClickListener != null) {
                mClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public void setItemsOnClickListener(OnListItemClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    public OrganisationsAdapter(ArrayList<Organization> organizations, Context context) {
        mOrganisations = organizations;
        mContext = context;
    }

    @Override
    public OrganisationsAdapter.OrganisationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_organisation_list, parent, false);
        // This binds the adapter object, not the holder. The holder's fields are bound by its own
        // constructor on the next line.
        ButterKnife.bind(this, view);
        return new OrganisationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrganisationsAdapter.OrganisationViewHolder holder, int position) {
        Organization organization = mOrganisations.get(position);
        holder.mOrganisationDesc.setText(organization.getDescription());
        holder.mOrganisationName.setText(organization.getName());

        // The description uses the regular weight and the name the semibold one. Both typefaces
        // are created from assets on every bind.
        holder.mOrganisationDesc.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
        holder.mOrganisationName.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Semibold.ttf"));

        // A null logo URL is replaced by an empty string, so Glide always receives a string model.
        // The error drawable is shown when a load fails.
        String logoUrl = "";
        if(organization.getLogoUrl() != null) {
            logoUrl = organization.getLogoUrl();
        }
        // With memory and disk caching both off, the logo is loaded from its source on every bind.
        Glide.with(mContext).load(logoUrl).error(R.drawable.ic_organisation_placeholder).placeholder(R.drawable.ic_organisation_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.mOrganisationImageThumb);
    }

    @Override
    public int getItemCount() {
        return mOrganisations.size();
    }


}
