/*
 * Fills each view field of a FeedbackActivity by looking up its id under a root view, and nulls
 * all of those fields again on unbind.
 */
package com.galretix.presentation.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.feedback_name, "field 'mName'", TextInputEditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.feedback_email, "field 'mEmail'", TextInputEditText.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.feedback_body, "field 'mBody'", EditText.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'mInfoTitle'", TextView.class);
    target.mBodyTitle = Utils.findRequiredViewAsType(source, R.id.feedback_body_title, "field 'mBodyTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind fails here, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mName = null;
    target.mEmail = null;
    target.mBody = null;
    target.mInfoTitle = null;
    target.mBodyTitle = null;
  }
}
