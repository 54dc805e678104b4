/*
 * Connects StartActivity's fields to views in its layout and routes clicks on four of them to the
 * activity's handler methods. The constructor looks up each required view by id and stores it in
 * the activity. For each clickable view it also keeps a private reference and installs a Butter
 * Knife DebouncingOnClickListener. unbind reverses this exactly once: it clears the activity's
 * fields, detaches the four listeners and drops the references.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class StartActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private StartActivity target;

  /**
   * Kept only so that unbind can remove the listener after the matching activity field has been
   * nulled.
   */
  private View welcomeStartButtonClickView;
  private View mentorLoginTextClickView;
  private View magicButtonClickView;
  private View skipThisClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error.
    target.mWelcomeLayout = Utils.findRequiredView(source, R.id.welcome_layout, "field 'mWelcomeLayout'");
    target.mEmailStartLayout = Utils.findRequiredView(source, R.id.email_start_layout, "field 'mEmailStartLayout'");
    target.mWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.welcome_title, "field 'mWelcomeTitle'", TextView.class);
    target.mWelcomeText = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'mWelcomeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.welcome_start_button, "field 'mWelcomeStartButton' and method 'welcomeStart'");
    // castView throws if the view found is not a Button, so changing the widget type in the layout
    // fails here, at bind time.
    target.mWelcomeStartButton = Utils.castView(view, R.id.welcome_start_button, "field 'mWelcomeStartButton'", Button.class);
    welcomeStartButtonClickView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls welcomeStart only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.welcomeStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.mentor_login_text, "field 'mMentorLoginText' and method 'mentorSignin'");
    target.mMentorLoginText = Utils.castView(view, R.id.mentor_login_text, "field 'mMentorLoginText'", TextView.class);
    mentorLoginTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mentorSignin();
      }
    });
    target.mWelcomeTextShort = Utils.findRequiredViewAsType(source, R.id.welcome_text_short, "field 'mWelcomeTextShort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.magiclogin_button, "field 'mMagicButton' and method 'navigateToMagicLogin'");
    target.mMagicButton = Utils.castView(view, R.id.magiclogin_button, "field 'mMagicButton'", Button.class);
    magicButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToMagicLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_this_text, "field 'mSkipThis' and method 'secondaryOptionClick'");
    target.mSkipThis = Utils.castView(view, R.id.skip_this_text, "field 'mSkipThis'", TextView.class);
    skipThisClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondaryOptionClick();
      }
    });
    target.mBackgroundView1 = Utils.findRequiredViewAsType(source, R.id.sign_in_background_view_1, "field 'mBackgroundView1'", ImageView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.sign_in_background_view, "field 'mBackgroundView'", ImageView.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWelcomeLayout = null;
    target.mEmailStartLayout = null;
    target.mWelcomeTitle = null;
    target.mWelcomeText = null;
    target.mWelcomeStartButton = null;
    target.mMentorLoginText = null;
    target.mWelcomeTextShort = null;
    target.mMagicButton = null;
    target.mSkipThis = null;
    target.mBackgroundView1 = null;
    target.mBackgroundView = null;

    // Each anonymous listener holds the activity, so clearing the listeners releases that
    // reference from the views.
    welcomeStartButtonClickView.setOnClickListener(null);
    welcomeStartButtonClickView = null;
    mentorLoginTextClickView.setOnClickListener(null);
    mentorLoginTextClickView = null;
    magicButtonClickView.setOnClickListener(null);
    magicButtonClickView = null;
    skipThisClickView.setOnClickListener(null);
    skipThisClickView = null;
  }
}
