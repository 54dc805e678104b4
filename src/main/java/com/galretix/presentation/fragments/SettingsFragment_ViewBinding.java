/*
 * Connects a SettingsFragment to the views of its settings layout and routes their clicks to the
 * fragment's methods. The constructor looks up each view in source by id, casts it to its widget
 * type and stores it in a field of the target. For clickable views it also keeps the view in a
 * private field and attaches a listener that calls one target method. unbind undoes this by
 * nulling the target's view fields, removing every listener it attached and dropping the kept
 * views. The constructor must run before unbind, and unbind may run only once.
 */
package com.galretix.presentation.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from the constructor until unbind; null afterwards, which is how unbind
   * detects a second call.
   */
  private SettingsFragment target;

  /**
   * Each of these View fields keeps a view that got a click listener, so unbind can remove that
   * listener later without looking the view up again.
   */
  private View view7f0b00ed;

  private View view7f0b00ef;

  private View view7f0b00f5;

  private View view7f0b00f1;

  private View view7f0b00f3;

  private View view7f0b00ee;

  private View view7f0b00f6;

  private View view7f0b00eb;

  private View view7f0b00f4;

  private View view7f0b00f8;

  private View view7f0b00f0;

  private View view7f0b00f2;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if source has no view with this id; the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.change_mentor_online_status, "field 'mMentorOnlineStatus' and method 'changeMentorStatus'");
    // castView throws if the found view is not a Button, so a layout that changes this widget's
    // type fails here rather than later.
    target.mMentorOnlineStatus = Utils.castView(view, R.id.change_mentor_online_status, "field 'mMentorOnlineStatus'", Button.class);
    view7f0b00ed = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the current one is handled,
    // so a double tap calls changeMentorStatus once. The anonymous listener captures target, which
    // is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMentorStatus();
      }
    });
    // These views get no click handler, so lookup and cast are combined in one call and no view is
    // kept for unbind.
    target.mMentorHideProfile = Utils.findRequiredViewAsType(source, R.id.mentor_hide_profile, "field 'mMentorHideProfile'", Switch.class);
    target.mMentorHideProfileDescription = Utils.findRequiredViewAsType(source, R.id.mentor_hide_profile_description, "field 'mMentorHideProfileDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mentor_organisations_settings, "field 'mMentorOrganisations' and method 'showOrganisations'");
    target.mMentorOrganisations = Utils.castView(view, R.id.mentor_organisations_settings, "field 'mMentorOrganisations'", Button.class);
    view7f0b00ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrganisations();
      }
    });
    // Bound as plain View with no cast, so any widget type with this id is accepted.
    target.mSocialMediaLayout = Utils.findRequiredView(source, R.id.social_media, "field 'mSocialMediaLayout'");
    view = Utils.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'logout'");
    target.mLogout = Utils.castView(view, R.id.logout, "field 'mLogout'", Button.class);
    view7f0b00f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    target.mContent = Utils.findRequiredView(source, R.id.scrollView, "field 'mContent'");
    target.mMentorOnlineIndicator = Utils.findRequiredView(source, R.id.mentor_online_indicator, "field 'mMentorOnlineIndicator'");
    view = Utils.findRequiredView(source, R.id.policies, "field 'mPoliciesButton' and method 'openPolicy'");
    target.mPoliciesButton = Utils.castView(view, R.id.policies, "field 'mPoliciesButton'", Button.class);
    view7f0b00f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_conditions, "field 'mTermsButton' and method 'showTerms'");
    target.mTermsButton = Utils.castView(view, R.id.terms_conditions, "field 'mTermsButton'", Button.class);
    view7f0b00f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfoButton' and method 'openInfo'");
    target.mInfoButton = Utils.castView(view, R.id.info, "field 'mInfoButton'", Button.class);
    view7f0b00eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInfo();
      }
    });
    target.mAccountTitle = Utils.findRequiredViewAsType(source, R.id.account_title, "field 'mAccountTitle'", TextView.class);
    target.mSupportTitle = Utils.findRequiredViewAsType(source, R.id.support_title, "field 'mSupportTitle'", TextView.class);
    target.mSocialMediaTitle = Utils.findRequiredViewAsType(source, R.id.social_media_title, "field 'mSocialMediaTitle'", TextView.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mInfoTitle'", TextView.class);
    target.mLoginsTitle = Utils.findRequiredViewAsType(source, R.id.logins_title, "field 'mLoginsTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_profile, "field 'mEditProfile' and method 'editProfile'");
    target.mEditProfile = Utils.castView(view, R.id.edit_profile, "field 'mEditProfile'", Button.class);
    view7f0b00ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_as_user, "field 'mLoginUser' and method 'loginMentor'");
    target.mLoginUser = Utils.castView(view, R.id.login_as_user, "field 'mLoginUser'", Button.class);
    view7f0b00f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginMentor();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_feedback, "field 'mSendFeedback' and method 'sendFeedback'");
    target.mSendFeedback = Utils.castView(view, R.id.send_feedback, "field 'mSendFeedback'", Button.class);
    view7f0b00f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    // Bound without a click listener, unlike the three social buttons below, so it has no kept
    // view and unbind only nulls the field.
    target.mGoogle = Utils.findRequiredViewAsType(source, R.id.rate_google_play, "field 'mGoogle'", Button.class);
    view = Utils.findRequiredView(source, R.id.facebook_page, "field 'mFacebook' and method 'socialMediaClick'");
    target.mFacebook = Utils.castView(view, R.id.facebook_page, "field 'mFacebook'", Button.class);
    view7f0b00f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed on because the Facebook, Twitter and Instagram buttons all
        // share socialMediaClick, which can tell them apart only through that argument.
        target.socialMediaClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_page, "field 'mTwitter' and method 'socialMediaClick'");
    target.mTwitter = Utils.castView(view, R.id.twitter_page, "field 'mTwitter'", Button.class);
    view7f0b00f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.socialMediaClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_page, "field 'mInstagram' and method 'socialMediaClick'");
    target.mInstagram = Utils.castView(view, R.id.instagram_page, "field 'mInstagram'", Button.class);
    view7f0b00f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.socialMediaClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind fails fast here instead of writing nulls into a fragment that is already
    // unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first means that even if a later step throws, the next unbind still
    // sees the bindings as cleared.
    this.target = null;

    // Nulling the fragment's fields stops it from keeping the old view tree reachable after its
    // views are destroyed.
    target.mMentorOnlineStatus = null;
    target.mMentorHideProfile = null;
    target.mMentorHideProfileDescription = null;
    target.mMentorOrganisations = null;
    target.mSocialMediaLayout = null;
    target.mLogout = null;
    target.mContent = null;
    target.mMentorOnlineIndicator = null;
    target.mPoliciesButton = null;
    target.mTermsButton = null;
    target.mInfoButton = null;
    target.mAccountTitle = null;
    target.mSupportTitle = null;
    target.mSocialMediaTitle = null;
    target.mInfoTitle = null;
    target.mLoginsTitle = null;
    target.mEditProfile = null;
    target.mLoginUser = null;
    target.mSendFeedback = null;
    target.mGoogle = null;
    target.mFacebook = null;
    target.mTwitter = null;
    target.mInstagram = null;

    // Removing each listener breaks the view-to-fragment reference held by the captured target.
    // Nulling the kept view then drops this object's own reference to the view.
    view7f0b00ed.setOnClickListener(null);
    view7f0b00ed = null;
    view7f0b00ef.setOnClickListener(null);
    view7f0b00ef = null;
    view7f0b00f5.setOnClickListener(null);
    view7f0b00f5 = null;
    view7f0b00f1.setOnClickListener(null);
    view7f0b00f1 = null;
    view7f0b00f3.setOnClickListener(null);
    view7f0b00f3 = null;
    view7f0b00eb.setOnClickListener(null);
    view7f0b00eb = null;
    view7f0b00ee.setOnClickListener(null);
    view7f0b00ee = null;
    view7f0b00f6.setOnClickListener(null);
    view7f0b00f6 = null;
    view7f0b00f4.setOnClickListener(null);
    view7f0b00f4 = null;
    view7f0b00f0.setOnClickListener(null);
    view7f0b00f0 = null;
    view7f0b00f8.setOnClickListener(null);
    view7f0b00f8 = null;
    view7f0b00f2.setOnClickListener(null);
    view7f0b00f2 = null;
  }
}
