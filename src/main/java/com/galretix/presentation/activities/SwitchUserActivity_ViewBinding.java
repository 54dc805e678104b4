/*
 * Binds SwitchUserActivity's toolbar, info texts and logout button, and sends debounced clicks on
 * the button to the activity's logout method. unbind clears those fields and the listener, and it
 * can run only once.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class SwitchUserActivity_ViewBinding implements Unbinder {
  private SwitchUserActivity target;

  private View logoutButtonClickView;

  /**
   * Searches the window's decor view, so the content view must be set before this runs.
   */
  public SwitchUserActivity_ViewBinding(SwitchUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SwitchUserActivity_ViewBinding(final SwitchUserActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.switch_info_title, "field 'mInfoTitle'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.switch_info_text, "field 'mInfoText'", TextView.class);
    // The same view is stored as a TextView field and also serves as the click source;
    // findRequiredView throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.switch_logout_button, "field 'mLogoutButton' and method 'logout'");
    target.mLogoutButton = Utils.castView(view, R.id.switch_logout_button, "field 'mLogoutButton'", TextView.class);
    logoutButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    SwitchUserActivity target = this.target;
    // A second call throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mInfoTitle = null;
    target.mInfoText = null;
    target.mLogoutButton = null;

    // Removing the listener drops the view's reference to the activity.
    logoutButtonClickView.setOnClickListener(null);
    logoutButtonClickView = null;
  }
}
