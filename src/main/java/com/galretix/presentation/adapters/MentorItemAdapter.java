/*
 * Feeds a RecyclerView with the mixed rows of a mentor profile. Each MentorItemWrapper reports a
 * type through getType, and getItemViewType passes it on. onCreateViewHolder and onBindViewHolder
 * then pick the matching layout and populate method: type 3 is the biography, type 2 an
 * organisation, and type 1 an endorsement. At creation any other value also yields an endorsement
 * holder, but at bind time only types 1 to 3 fill the row. The bound colours, drawables and
 * strings are adapter fields, filled each time a holder is created and read by the populate
 * methods and the bio toggle. Row clicks go to one optional listener, along with the row's wrapper
 * and layout position.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.local.wrapper.MentorItemWrapper;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

public class MentorItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced wholesale by the constructor and updateAdapter; the adapter keeps the caller's list
     * object itself.
     */
    private ArrayList<MentorItemWrapper> mentorItemWrappers = new ArrayList<>();
    private final Context mContext;
    /**
     * When true, endorsement rows hide the thumb container and the bio row shows the edit button.
     */
    private final boolean mMentorViewingOwnProfile;
    /**
     * Null until setOnMentorListItemClickListener runs; organisation and endorsement clicks are
     * dropped while it is null.
     */
    private OnMentorListItemClickListener onMentorListItemClickListener;

    public MentorItemAdapter(ArrayList<MentorItemWrapper> mentorItemWrappers, Context context
            , final boolean mentorViewingOwnProfile) {

        this.mentorItemWrappers = mentorItemWrappers;
        this.mContext = context;
        this.mMentorViewingOwnProfile = mentorViewingOwnProfile;
    }

    /**
     * notifyDataSetChanged gives RecyclerView no finer change data, so every visible row is
     * rebound.
     */
    public void updateAdapter(ArrayList<MentorItemWrapper> mentorItemWrappers) {
        this.mentorItemWrappers = mentorItemWrappers;
        notifyDataSetChanged();
    }

    public void setOnMentorListItemClickListener(OnMentorListItemClickListener onMentorListItemClickListener) {
        this.onMentorListItemClickListener = onMentorListItemClickListener;
    }

    /**
     * viewType is the wrapper's getType value. Example: a wrapper of type 2 yields an
     * OrganisationViewHolder, while type 1, or an unlisted type such as 4, yields an
     * EndorsementViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 3:
                return createBioViewHolder(parent);
            case 2:
                return createOrganisationsViewHolder(parent);
            default:
                return createEndorsementsViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MentorItemWrapper mentorModelWrapper = mentorItemWrappers.get(position);
        switch (holder.getItemViewType()) {
            case 1:
                populateEndorsements(holder, mentorModelWrapper);
                break;
            case 2:
                populateOrganisations(holder, mentorModelWrapper);
                break;
            case 3:
                populateBio(holder, mentorModelWrapper);
                break;
        }
    }

    /**
     * These six fields are filled by ButterKnife.bind(this, view) in the create methods, using the
     * inflated view's context; they stay null or zero until the first holder is created.
     */
    @BindDrawable(R.drawable.ic_keyboard_arrow_down_primary_24dp)
    Drawable mDrawableDown;

    @BindDrawable(R.drawable.ic_keyboard_arrow_up_primary_24dp)
    Drawable mDrawableUp;

    /**
     * Background of the thumb container when the viewer has endorsed the topic; unLikedEndorsement
     * is used otherwise.
     */
    @BindColor(R.color.liked_endorsement)
    int likedEndorsement;
    @BindColor(R.color.un_liked_endorsement)
    int unLikedEndorsement;

    @BindString(R.string.view_more)
    String mViewMore;

    @BindString(R.string.view_less)
    String mViewLess;

    /**
     * This method populates the fields on the endorsements layout.
     *
     * @param holder
     * @param model
     */
    private void populateEndorsements(final RecyclerView.ViewHolder holder, final MentorItemWrapper model) {

        // The cast holds because only type-1 rows reach here, and their holders come from
        // createEndorsementsViewHolder. The count is shown as plain decimal text, so 12 becomes
        // "12".
        EndorsementViewHolder endorsementViewHolder = ((EndorsementViewHolder) holder);
        endorsementViewHolder.mEndorsementName.setText(model.getTopic().getName());
        endorsementViewHolder.mEndorsementNumber.setText(String.valueOf(model.getTopic().getEndorsementCount()));

        // Both branches here and below set a value because holders are reused: a recycled row
        // would otherwise keep the colour and visibility of its previous item.
        if (model.getTopic().isEndorsed()) {
            endorsementViewHolder.mThumbContainer.setBackgroundColor(likedEndorsement);
        } else {
            endorsementViewHolder.mThumbContainer.setBackgroundColor(unLikedEndorsement);
        }

        // The thumb container is hidden when the mentor views their own profile.
        if (mMentorViewingOwnProfile) {
            endorsementViewHolder.mThumbContainer.setVisibility(View.GONE);
        } else {
            endorsementViewHolder.mThumbContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This method populates the fields on the organisations layout.
     *
     * @param holder
     * @param model
     */
    private void populateOrganisations(final RecyclerView.ViewHolder holder, final MentorItemWrapper model) {

        OrganisationViewHolder organisationViewHolder = ((OrganisationViewHolder) holder);
        organisationViewHolder.mOrganisationName.setText(model.getOrganisation().getName());
        // setPadding takes pixels, not dp, so the padding's on-screen size varies with screen
        // density.
        organisationViewHolder.mOrganisationName.setPadding(10, 32, 10, 10);
        organisationViewHolder.mOrganisationName.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));

    }

    /**
     * This method populates the fields on the biography layout.
     *
     * @param holder
     * @param model
     */
    private void populateBio(final RecyclerView.ViewHolder holder, final MentorItemWrapper model) {
        final BioViewHolder viewHolder = ((BioViewHolder) holder);
        // A null or empty bio is replaced by the no_bio_added string.
        String bioDescription = (model.getBio() != null) && !model.getBio().isEmpty() ? model.getBio() : mContext.getString(R.string.no_bio_added);
        viewHolder.mMentorBioDescription.setPadding(10, 32, 10, 10);
        viewHolder.mMentorBioDescription.setText(bioDescription);
        viewHolder.mMentorBioDescription.setAnimationDuration(100);
        // The line count can only be read once the text has been laid out, so the check runs just
        // before the next draw, once. Returning true lets that draw go ahead.
        viewHolder.mMentorBioDescription.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Fewer than three laid-out lines hides the toggle. For example, a two-line bio
                // gets no button, while a three-line bio shows it.
                if (viewHolder.mMentorBioDescription.getLayout().getLineCount() < 3) {
                    viewHolder.mBioButtonToggle.setVisibility(View.GONE);
                } else {
                    viewHolder.mBioButtonToggle.setVisibility(View.VISIBLE);
                }
                // Removing the listener here limits it to one run; a reused holder gets a fresh
                // listener on its next bind.
                viewHolder.mMentorBioDescription.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // The edit button's click reaches the listener through BioViewHolder.onClick.
        if (mMentorViewingOwnProfile) {
            viewHolder.mEditProfileButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mEditProfileButton.setVisibility(View.GONE);
        }
        viewHolder.mMentorBioDescription.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));
        viewHolder.mBioButtonToggle.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));

    }

    /**
     * The wrapper's type number is used directly as the view type, so a new row kind needs a new
     * number here and new cases in both switches above.
     */
    @Override
    public int getItemViewType(final int position) {
        final MentorItemWrapper mentorModelWrapper = mentorItemWrappers.get(position);
        return mentorModelWrapper.getType();
    }

    @Override
    public int getItemCount() {
        return mentorItemWrappers.size();
    }

    private TitleViewHolder createTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_mentor_title, parent,
                false);
        return new TitleViewHolder(view);
    }

    private EndorsementViewHolder createEndorsementsViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_endorsement, parent,
                false);
        // This binds the adapter's resource fields, not the holder's views; the holder's
        // constructor binds those.
        ButterKnife.bind(this, view);

        return new EndorsementViewHolder(view);
    }

    private OrganisationViewHolder createOrganisationsViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_mentor_organisation, parent,
                false);
        ButterKnife.bind(this, view);

        return new OrganisationViewHolder(view);
    }

    private BioViewHolder createBioViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bio, parent,
                false);
        ButterKnife.bind(this, view);
        return new BioViewHolder(view);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mentor_item_title)
        TextView mItemTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * This class holds the biography layout for the Mentor Profile.
     * <p>
     * It provides a button that allows users to expand and collapse the text as required.
     */
    class BioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.mentor_bio_description)
        ExpandableTextView mMentorBioDescription;

        @BindView(R.id.button_toggle_bio)
        Button mBioButtonToggle;

        @BindView((R.id.edit_profile_image_view))
        ImageButton mEditProfileButton;

        BioViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Register onClickListeners
            mBioButtonToggle.setOnClickListener(this);
            mEditProfileButton.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {

            // The toggle button expands or collapses the text, then sets its arrow and label from
            // isExpanded as read after the toggle. Any other clicked view, which here is only the
            // edit button, goes to the listener with this row's wrapper.
            if (v.getId() == R.id.button_toggle_bio) {
                mMentorBioDescription.toggle();

                final Drawable drawable = mMentorBioDescription.isExpanded() ? mDrawableDown : mDrawableUp;
                mBioButtonToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                mBioButtonToggle.setText(mMentorBioDescription.isExpanded() ? mViewMore : mViewLess);
            } else {
                onMentorListItemClickListener.onItemClick(mentorItemWrappers.get(getLayoutPosition()), getLayoutPosition(), v);
            }
        }
    }


    class OrganisationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.mentor_organisation_name)
        TextView mOrganisationName;

        OrganisationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row is clickable, not just the name.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is the row's place in the last layout; it is used both to fetch
            // the row's wrapper and to report its position.
            if (onMentorListItemClickListener != null) {
                onMentorListItemClickListener.onItemClick(mentorItemWrappers.get(getLayoutPosition()), getLayoutPosition(), v);
            }
        }
    }


    /**
     * Holds one endorsement row; its name and thumb clicks are wired to openTopic and endorse by
     * the separate binding class.
     */
    class EndorsementViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.endorsement_thumb_container)
        View mThumbContainer;
        @BindView(R.id.endorsement_name)
        TextView mEndorsementName;
        @BindView(R.id.number_endorsements)
        TextView mEndorsementNumber;
        @BindView(R.id.endorsement_thumb)
        ImageButton mEndorsementThumb;

        EndorsementViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Thumb and name clicks send the same wrapper and position, so the receiver tells them
         * apart by the view passed as v.
         */
        @OnClick(R.id.endorsement_thumb)
        void endorse(View v) {
            if (onMentorListItemClickListener != null) {
                onMentorListItemClickListener.onItemClick(mentorItemWrappers.get(getLayoutPosition()), getLayoutPosition(), v);
            }
        }

        @OnClick(R.id.endorsement_name)
        void openTopic(View v) {
            if (onMentorListItemClickListener != null) {
                onMentorListItemClickListener.onItemClick(mentorItemWrappers.get(getLayoutPosition()), getLayoutPosition(), v);
            }
        }
    }


}
