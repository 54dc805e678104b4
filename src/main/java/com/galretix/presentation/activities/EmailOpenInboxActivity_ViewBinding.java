/*
 * Binds an EmailOpenInboxActivity's fields to views found under a root view, sends open-mail
 * button clicks to openMailApp and reads the primary color. unbind clears the fields and the click
 * listener, and it throws if it is called a second time. The extra View field keeps the button
 * reference that unbind needs after the activity's field has been nulled.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class EmailOpenInboxActivity_ViewBinding implements Unbinder {
  private EmailOpenInboxActivity target;

  /**
   * Holds the open-mail button so its listener can be removed in unbind.
   */
  private View view2131296548;

  public EmailOpenInboxActivity_ViewBinding(EmailOpenInboxActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EmailOpenInboxActivity_ViewBinding(final EmailOpenInboxActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // If the id is absent, findRequiredView throws, and the message names both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.open_mail_button, "field 'mOpenMailButton' and method 'openMailApp'");
    target.mOpenMailButton = Utils.castView(view, R.id.open_mail_button, "field 'mOpenMailButton'", Button.class);
    view2131296548 = view;
    // Debounced, so a burst of taps opens only one chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openMailApp();
      }
    });
    target.mEmailExplanation = Utils.findRequiredViewAsType(source, R.id.email_explanation, "field 'mEmailExplanation'", TextView.class);
    target.mCheckEmail = Utils.findRequiredViewAsType(source, R.id.email_big, "field 'mCheckEmail'", TextView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.sign_in_background_view, "field 'mBackgroundView'", ImageView.class);

    Context context = source.getContext();
    target.mColorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    EmailOpenInboxActivity target = this.target;
    // Clearing the target reference first makes any later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mOpenMailButton = null;
    target.mEmailExplanation = null;
    target.mCheckEmail = null;
    target.mBackgroundView = null;

    // Uses the kept reference because the activity field was nulled above.
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
  }
}
