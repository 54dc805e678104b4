/*
 * Wires a ThreadSettingsActivity to its layout. The constructor looks up the toolbar, the three
 * titles and four buttons, and stores them in the activity's fields. It also hooks each button to
 * an activity method through a debouncing click listener. The button views are kept here as well,
 * so unbind can detach their listeners later. Construct this once on the UI thread after the
 * content view is set, then call unbind exactly once, because a second call throws.
 */
package com.galretix.presentation.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class ThreadSettingsActivity_ViewBinding implements Unbinder {
  private ThreadSettingsActivity target;

  private View viewSubjectButton;

  private View viewMembersButton;

  private View viewExitButton;

  private View viewDeleteButton;

  @UiThread
  public ThreadSettingsActivity_ViewBinding(ThreadSettingsActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadSettingsActivity_ViewBinding(final ThreadSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has another
    // class, so a layout change without matching ids fails here rather than later with a null
    // field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mGroupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'mGroupTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subject_button, "field 'mSubjectButton' and method 'showInfo'");
    target.mSubjectButton = Utils.castView(view, R.id.subject_button, "field 'mSubjectButton'", Button.class);
    viewSubjectButton = view;
    // Debouncing drops taps that arrive before the main thread has reset after the previous tap,
    // so a quick double tap calls the activity method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.members_button, "field 'mMembersButton' and method 'showMembers'");
    target.mMembersButton = Utils.castView(view, R.id.members_button, "field 'mMembersButton'", Button.class);
    viewMembersButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMembers();
      }
    });
    target.mSecurityTitle = Utils.findRequiredViewAsType(source, R.id.security_title, "field 'mSecurityTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exit_button, "field 'mExitButton' and method 'exitGroup'");
    target.mExitButton = Utils.castView(view, R.id.exit_button, "field 'mExitButton'", Button.class);
    viewExitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'deleteGroup'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", Button.class);
    viewDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadSettingsActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with this exception instead of nulling
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mGroupTitle = null;
    target.mSubjectButton = null;
    target.mMembersButton = null;
    target.mSecurityTitle = null;
    target.mExitButton = null;
    target.mDeleteButton = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners, and through
    // them the activity, reachable after unbind.
    viewSubjectButton.setOnClickListener(null);
    viewSubjectButton = null;
    viewMembersButton.setOnClickListener(null);
    viewMembersButton = null;
    viewExitButton.setOnClickListener(null);
    viewExitButton = null;
    viewDeleteButton.setOnClickListener(null);
    viewDeleteButton = null;
  }
}
