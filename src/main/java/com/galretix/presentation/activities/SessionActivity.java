/*
 * Shows one event session and lets the user favourite it, reserve or cancel a seat, open the
 * ticket QR code, or, as an admin, open a QR scanner. onCreate styles the views, hides the action
 * areas and asks SessionPresenter for the session. The presenter answers through the IViewSession
 * callbacks, chiefly showSession, which stores the session and fills the views. Later taps change
 * the stored SessionResponse at once, send the matching presenter call, and redraw through
 * updateFavouriteIcon and updateReservationStatus, so the screen shows the change before any
 * reply. Flags read from Hawk (pseudo user, admin, user uuid) decide which actions are offered.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.SessionResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewSession;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.SpeakersAdapter;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.SessionPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Screen for one session, loaded by the uuid passed under SESSION_UUID. The presenter delivers the
 * session through showSession(). The click handlers and the update methods read this.session, so
 * they rely on showSession() having run first (their areas stay hidden until then; the favourite
 * button, always shown, does nothing until then).
 */
public class SessionActivity extends AppCompatActivity implements IViewSession, OnListItemClickListener{

    /**
     * Intent extra key under which a caller puts the session uuid; onCreate finishes the screen
     * when it is absent.
     */
    public static final String SESSION_UUID = "session_uuid";

    private SessionPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;

    // Views and click handlers are bound by SessionActivity_ViewBinding
    ImageView mSessionImage;
    TextView mPlaceTimeText;
    TextView mSessionNameText;
    TextView mShortDescriptionText;
    TextView mLongDescriptionText;
    ImageButton mFavouriteButton;
    ImageButton mBackButton;
    Button mAddReservationButton;
    TextView mSessionReserveTitle;
    TextView mSessionReservationText;
    ImageView mReservedImage;
    TextView mSessionReservationCancel;
    TextView mSessionFullTitle1;
    TextView mSessionFullTitle2;
    TextView mSessionFullText;
    LinearLayout mSessionFullLayout;
    LinearLayout mSessionReservationLayout;
    LinearLayout mSessionReserveLayout;
    LinearLayout mSessionScanLayout;
    ImageView mSessionScanImage;
    TextView mSessionScanText;
    TextView mSessionSpeakersTitle;
    public RecyclerView mSessionSpeakersListView;

    private SpeakersAdapter mSpeakersAdapter;
    /**
     * Set only by showSession. The click handlers change this same object in place, so its counts
     * and flags stay as edited locally until a new showSession call replaces it.
     */
    private SessionResponse session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
        ButterKnife.bind(this);

        mPresenter = new SessionPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);

        // Each call loads a new Typeface from assets; createFromAsset throws if a font file is
        // missing under assets/fonts.
        mPlaceTimeText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf"));
        mSessionNameText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf"));
        mShortDescriptionText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Light.ttf"));
        mLongDescriptionText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf"));
        mSessionReserveTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf"));
        mSessionReservationText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Black.ttf"));
        mSessionReservationCancel.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf"));
        mSessionFullTitle1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Black.ttf"));
        mSessionFullTitle2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Black.ttf"));
        mSessionFullText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf"));
        mAddReservationButton.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf"));
        mSessionScanText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Black.ttf"));
        mSessionSpeakersTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf"));

        // These texts are set once here, but updateReservationStatus later overwrites
        // mSessionReserveTitle with the seat count appended.
        mSessionReserveTitle.setText(getString(R.string.session_reserve_text_1));
        String reservationString = getString(R.string.session_reservation_ticket_1) + "\n" + getString(R.string.session_reservation_ticket_2);
        mSessionReservationText.setText(reservationString);
        mSessionReservationCancel.setText(getString(R.string.session_reservation_cancel_button));
        mSessionFullTitle1.setText(getString(R.string.session_full_title_1));
        mSessionFullTitle2.setText(getString(R.string.session_full_title_2));
        mSessionFullText.setText(getString(R.string.session_full_text));
        mSessionSpeakersTitle.setText(getString(R.string.session_speakers_title));

        // Every action area and the speakers title start hidden; showSession and
        // updateReservationStatus reveal the right ones once the data arrives.
        mSessionFullLayout.setVisibility(View.GONE);
        mSessionReservationLayout.setVisibility(View.GONE);
        mSessionReserveLayout.setVisibility(View.GONE);
        mSessionSpeakersTitle.setVisibility(View.GONE);
        mSessionScanLayout.setVisibility(View.GONE);

        // Starts empty; showSession hands it the speakers list through updateList.
        mSpeakersAdapter = new SpeakersAdapter(this, new ArrayList<SessionResponse.Speaker>());

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSessionSpeakersListView.setLayoutManager(llm);

        mSessionSpeakersListView.addItemDecoration(new LinearDividerDecoration(this, R.drawable.divider));

        mSessionSpeakersListView.setAdapter(mSpeakersAdapter);

        // OR-ing in the underline flag keeps the paint flags the view already had.
        mSessionReservationCancel.setPaintFlags(mSessionReservationCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mSpeakersAdapter.setOnListItemClickListener(this);

        // Without the uuid no request is made and the screen closes; the listeners below are still
        // attached, but the activity is already finishing.
        if (getIntent().hasExtra(SESSION_UUID)) {
            mPresenter.getSession(getIntent().getStringExtra(SESSION_UUID));
        } else {
            finish();
        }

        // The ticket image and its text both open the QR code, and the scan image and text below
        // both open the scanner; each can only be tapped while updateReservationStatus shows its
        // area.
        mReservedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCode();
            }
        });

        mSessionReservationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCode();
            }
        });

        mSessionScanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrScan();
            }
        });

        mSessionScanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrScan();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the session's speakers list, the same list showSession gave the
        // adapter, so the two must stay in step. A speaker with a null or empty uuid has no page
        // to open, and the tap is ignored.
        String speakerId = this.session.getSpeakers().get(position).getUuid();
        if (speakerId == null || speakerId.isEmpty()) {
            return;
        }
        Navigator.navigateToMentorActivity(this, speakerId);
    }

    void sessionFavourite() {
        // Pseudo users are blocked unless the resource flag allows them. The dialog's sign-in
        // button sends them to switch user, and either button closes the dialog.
        if (!getResources().getBoolean(R.bool.allow_pseudo_session_favourite) && Hawk.get("galretix_user_is_pseudo", false)) {
            mDialogsDelegate.showAlert(getString(R.string.message_feature_not_allowed_title), getString(R.string.message_feature_not_allowed_text), getString(R.string.common_signin_button), getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        mDialogsDelegate.cancelAlertDialog();
                        Navigator.navigateToSwitchUserActivity(context());
                    }
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
            return;
        }
        // The button shows before the session is delivered; until then there is nothing to toggle.
        if (this.session == null) {
            return;
        }
        // The presenter receives the value from before the flip; then the local flag is inverted
        // and the icon redrawn. For example, true is sent and the heart becomes the white outline.
        mPresenter.toggleSessionFavourite(session.getIsFavourite(), session.getUuid());
        this.session.setIsFavourite(!this.session.getIsFavourite());
        updateFavouriteIcon();
    }

    void showQrCode() {
        // Builds the same "track start - end" line as showSession. substring(11,16) takes the five
        // characters at indexes 11 to 15 of each time string, so both strings must be at least 16
        // characters long.
        String subText = this.session.getTrackName() + " " + this.session.getStartTime().substring(11,16) + " - " + this.session.getEndTime().substring(11,16);
        // The QR screen is given the user uuid stored in Hawk, not the session's, together with
        // the ticket title, the session title and the time line.
        Navigator.navigateToQrCodeActivity(this ,Hawk.get("galretix_user_uuid", ""), getString(R.string.qrshow_ticket_title), this.session.getTitle(), subText);
    }

    void showQrScan() {
        // The scanner is opened for this session's uuid.
        Navigator.navigateToQrScanActivity(this ,this.session.getUuid());
    }

    void sessionAddReservation() {
        // Same pseudo-user gate as sessionFavourite, but governed by its own resource flag.
        if (!getResources().getBoolean(R.bool.allow_pseudo_session_registration) && Hawk.get("galretix_user_is_pseudo", false)) {
            mDialogsDelegate.showAlert(getString(R.string.message_feature_not_allowed_title), getString(R.string.message_feature_not_allowed_text), getString(R.string.common_signin_button), getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        mDialogsDelegate.cancelAlertDialog();
                        Navigator.navigateToSwitchUserActivity(context());
                    }
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
            return;
        }
        // The reservation is shown as held at once, and its seat is counted, e.g. 20/20 becomes 19/20.
        mPresenter.addSessionReservation(this.session.getUuid());
        this.session.setIsReserved(true);
        this.session.setParticipantCount(this.session.getParticipantCount()+1);
        updateReservationStatus();
    }

    /**
     * Mirror of sessionAddReservation, so the free count rises again, e.g. 19/20 back to 20/20. It
     * is reached from the cancel text, which sits in the area updateReservationStatus shows for a
     * reserved session.
     */
    void sessionRemoveReservation() {
        mPresenter.removeSessionReservation(this.session.getUuid());
        this.session.setIsReserved(false);
        this.session.setParticipantCount(this.session.getParticipantCount()-1);
        updateReservationStatus();
    }

    /**
     * Hands off to the normal back handling, the same as the device back key.
     */
    void sessionBack() {
        this.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter follows the activity lifecycle: wakeUp on resume, and sleep on pause or
        // destroy on destroy, each before the super call.
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }
    }

    @Override
    public void unauthorized() {
        // Called through IViewSession; the whole logout is left to Utils.forceLogout.
        Utils.forceLogout(this);
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * The toolbar home button closes the screen. true is returned for every item, so no item falls
     * through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showSession(SessionResponse session) {
        // Stored first because updateFavouriteIcon, updateReservationStatus and the click handlers
        // read this field, not the parameter.
        this.session = session;

        // With no images, the empty string is passed to Glide; otherwise the first image is loaded
        // and cached on disk in both source and transformed forms (DiskCacheStrategy.ALL).
        String imgUrl = "";
        if (session.getImages() != null && session.getImages().size() > 0) {
            imgUrl = session.getImages().get(0);
        }
        Glide.with(this)
                .load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mSessionImage);

        String placeTime = session.getTrackName() + " " + session.getStartTime().substring(11,16) + " - " + session.getEndTime().substring(11,16);
        mPlaceTimeText.setText(placeTime);

        mSessionNameText.setText(session.getTitle());

        mShortDescriptionText.setText(session.getShortDescription());

        mLongDescriptionText.setText(session.getLongDescription());

        updateFavouriteIcon();
        updateReservationStatus();

        // The title appears only for a non-empty list, and nothing here hides it again once shown.
        if (this.session.getSpeakers() != null && this.session.getSpeakers().size() > 0) {
            mSessionSpeakersTitle.setVisibility(View.VISIBLE);
        }
        mSpeakersAdapter.updateList(this.session.getSpeakers());
    }

    /**
     * Reads session, so it must not run before showSession; the red filled heart marks a
     * favourite.
     */
    void updateFavouriteIcon() {
        if (session.getIsFavourite()) {
            mFavouriteButton.setImageResource(R.drawable.ic_favorite_red_500_24dp);
        } else {
            mFavouriteButton.setImageResource(R.drawable.ic_favorite_border_white_24dp);
        }
    }

    void updateReservationStatus() {
        // Branch order decides which single area is visible. No capacity hides all of them; admins
        // always get the scanner; a seat holder sees the ticket even when the session is full;
        // then comes the full notice, and last the reserve button. For example, capacity 20, count
        // 20 and isReserved true shows the ticket, not the full notice.
        if (session.getParticipantCapacity() == 0) {
            mSessionFullLayout.setVisibility(View.GONE);
            mSessionReservationLayout.setVisibility(View.GONE);
            mSessionReserveLayout.setVisibility(View.GONE);
            mSessionScanLayout.setVisibility(View.GONE);
        } else if ((Boolean) Hawk.get("galretix_user_is_admin")) {
            mSessionFullLayout.setVisibility(View.GONE);
            mSessionReservationLayout.setVisibility(View.GONE);
            mSessionReserveLayout.setVisibility(View.GONE);
            mSessionScanLayout.setVisibility(View.VISIBLE);

        } else if (session.getIsReserved()) {
            mSessionFullLayout.setVisibility(View.GONE);
            mSessionReservationLayout.setVisibility(View.VISIBLE);
            mSessionReserveLayout.setVisibility(View.GONE);
            mSessionScanLayout.setVisibility(View.GONE);

        } else if (session.getParticipantCount() >= session.getParticipantCapacity()) {
            mSessionFullLayout.setVisibility(View.VISIBLE);
            mSessionReservationLayout.setVisibility(View.GONE);
            mSessionReserveLayout.setVisibility(View.GONE);
            mSessionScanLayout.setVisibility(View.GONE);

        } else {
            mSessionFullLayout.setVisibility(View.GONE);
            mSessionReservationLayout.setVisibility(View.GONE);
            mSessionReserveLayout.setVisibility(View.VISIBLE);
            mSessionScanLayout.setVisibility(View.GONE);
        }

        // Shows free seats over capacity, e.g. capacity 20 and count 5 gives "15/20". The text is
        // rebuilt on every call, even while the reserve area is hidden.
        String reserveText = getString(R.string.session_reserve_text_1)
                + "\n" + getString(R.string.session_reserve_text_2)
                +" "+ (Integer.toString(session.getParticipantCapacity() - session.getParticipantCount())) +"/"
                + Integer.toString(session.getParticipantCapacity());

        mSessionReserveTitle.setText(reserveText);
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public Context context() {
        return this;
    }

}
