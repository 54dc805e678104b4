/*
 * Connects SessionActivity's package-visible view fields and click methods to the inflated layout.
 * The constructor looks up each view by id, casts it to the field's type and stores it on the
 * activity. For four views it also installs a DebouncingOnClickListener that calls
 * sessionFavourite, sessionBack, sessionAddReservation or sessionRemoveReservation. unbind later
 * clears those fields and listeners, and it may run only once.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * ButterKnife.bind(this) in SessionActivity.onCreate locates this class by the activity's name
 * plus "_ViewBinding", and renaming a field or handler in the activity needs the same change here.
 */
public class SessionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a second unbind is detected.
   */
  private SessionActivity target;

  /**
   * The four click views are kept so that unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View viewSessionFavourite;

  private View viewSessionBack;

  private View viewSessionAddReservation;

  private View viewSessionReservationCancel;

  /**
   * The single-argument form searches the whole window from its decor view, so setContentView must
   * have run first.
   */
  public SessionActivity_ViewBinding(SessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SessionActivity_ViewBinding(final SessionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has another type; the quoted text names the field in that message.
    target.mSessionImage = Utils.findRequiredViewAsType(source, R.id.image_session, "field 'mSessionImage'", ImageView.class);
    target.mPlaceTimeText = Utils.findRequiredViewAsType(source, R.id.place_time, "field 'mPlaceTimeText'", TextView.class);
    target.mSessionNameText = Utils.findRequiredViewAsType(source, R.id.session_name, "field 'mSessionNameText'", TextView.class);
    target.mShortDescriptionText = Utils.findRequiredViewAsType(source, R.id.short_description, "field 'mShortDescriptionText'", TextView.class);
    target.mLongDescriptionText = Utils.findRequiredViewAsType(source, R.id.long_description, "field 'mLongDescriptionText'", TextView.class);
    // For click views, the view is found once and used both for the field cast and for the
    // listener.
    view = Utils.findRequiredView(source, R.id.session_favourite, "field 'mFavouriteButton' and method 'sessionFavourite'");
    target.mFavouriteButton = Utils.castView(view, R.id.session_favourite, "field 'mFavouriteButton'", ImageButton.class);
    viewSessionFavourite = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run. A quick double tap therefore calls the handler once, e.g. one reservation instead of
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sessionFavourite();
      }
    });
    view = Utils.findRequiredView(source, R.id.session_back, "field 'mBackButton' and method 'sessionBack'");
    target.mBackButton = Utils.castView(view, R.id.session_back, "field 'mBackButton'", ImageButton.class);
    viewSessionBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sessionBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.session_add_reservation, "field 'mAddReservationButton' and method 'sessionAddReservation'");
    target.mAddReservationButton = Utils.castView(view, R.id.session_add_reservation, "field 'mAddReservationButton'", Button.class);
    viewSessionAddReservation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sessionAddReservation();
      }
    });
    target.mSessionReserveTitle = Utils.findRequiredViewAsType(source, R.id.session_reserve_title, "field 'mSessionReserveTitle'", TextView.class);
    target.mSessionReservationText = Utils.findRequiredViewAsType(source, R.id.session_reservation_text, "field 'mSessionReservationText'", TextView.class);
    target.mReservedImage = Utils.findRequiredViewAsType(source, R.id.reserved_image, "field 'mReservedImage'", ImageView.class);
    // The cancel link gets its listener from this binding, whereas mReservedImage and
    // mSessionReservationText get theirs in onCreate.
    view = Utils.findRequiredView(source, R.id.session_reservation_cancel, "field 'mSessionReservationCancel' and method 'sessionRemoveReservation'");
    target.mSessionReservationCancel = Utils.castView(view, R.id.session_reservation_cancel, "field 'mSessionReservationCancel'", TextView.class);
    viewSessionReservationCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sessionRemoveReservation();
      }
    });
    target.mSessionFullTitle1 = Utils.findRequiredViewAsType(source, R.id.session_full_title1, "field 'mSessionFullTitle1'", TextView.class);
    target.mSessionFullTitle2 = Utils.findRequiredViewAsType(source, R.id.session_full_title2, "field 'mSessionFullTitle2'", TextView.class);
    target.mSessionFullText = Utils.findRequiredViewAsType(source, R.id.session_full_text, "field 'mSessionFullText'", TextView.class);
    target.mSessionFullLayout = Utils.findRequiredViewAsType(source, R.id.session_full_layout, "field 'mSessionFullLayout'", LinearLayout.class);
    target.mSessionReservationLayout = Utils.findRequiredViewAsType(source, R.id.session_reservation_layout, "field 'mSessionReservationLayout'", LinearLayout.class);
    target.mSessionReserveLayout = Utils.findRequiredViewAsType(source, R.id.session_reserve_layout, "field 'mSessionReserveLayout'", LinearLayout.class);
    target.mSessionScanLayout = Utils.findRequiredViewAsType(source, R.id.session_scan_layout, "field 'mSessionScanLayout'", LinearLayout.class);
    target.mSessionScanImage = Utils.findRequiredViewAsType(source, R.id.session_scan_image, "field 'mSessionScanImage'", ImageView.class);
    target.mSessionScanText = Utils.findRequiredViewAsType(source, R.id.session_scan_text, "field 'mSessionScanText'", TextView.class);
    target.mSessionSpeakersTitle = Utils.findRequiredViewAsType(source, R.id.session_speakers_title, "field 'mSessionSpeakersTitle'", TextView.class);
    target.mSessionSpeakersListView = Utils.findRequiredViewAsType(source, R.id.session_speakers_list, "field 'mSessionSpeakersListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SessionActivity target = this.target;
    // Throws when called twice. target is nulled first, so the field writes below act on the local
    // copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSessionImage = null;
    target.mPlaceTimeText = null;
    target.mSessionNameText = null;
    target.mShortDescriptionText = null;
    target.mLongDescriptionText = null;
    target.mFavouriteButton = null;
    target.mBackButton = null;
    target.mAddReservationButton = null;
    target.mSessionReserveTitle = null;
    target.mSessionReservationText = null;
    target.mReservedImage = null;
    target.mSessionReservationCancel = null;
    target.mSessionFullTitle1 = null;
    target.mSessionFullTitle2 = null;
    target.mSessionFullText = null;
    target.mSessionFullLayout = null;
    target.mSessionReservationLayout = null;
    target.mSessionReserveLayout = null;
    target.mSessionScanLayout = null;
    target.mSessionScanImage = null;
    target.mSessionScanText = null;
    target.mSessionSpeakersTitle = null;
    target.mSessionSpeakersListView = null;

    // Listeners are detached so the kept views no longer call into the activity after unbinding.
    viewSessionFavourite.setOnClickListener(null);
    viewSessionFavourite = null;
    viewSessionBack.setOnClickListener(null);
    viewSessionBack = null;
    viewSessionAddReservation.setOnClickListener(null);
    viewSessionAddReservation = null;
    viewSessionReservationCancel.setOnClickListener(null);
    viewSessionReservationCancel = null;
  }
}
