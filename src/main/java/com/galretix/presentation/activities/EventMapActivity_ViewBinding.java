/*
 * Sets an EventMapActivity's toolbar and toolbar title fields from views under a root view and
 * clears them in unbind. The map view is looked up by the activity itself and is not handled here.
 * A second unbind throws IllegalStateException.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class EventMapActivity_ViewBinding implements Unbinder {
  private EventMapActivity target;

  public EventMapActivity_ViewBinding(EventMapActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public EventMapActivity_ViewBinding(EventMapActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EventMapActivity target = this.target;
    // Once target is null, any further unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
  }
}
