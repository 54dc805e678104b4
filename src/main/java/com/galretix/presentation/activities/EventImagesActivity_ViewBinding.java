/*
 * Fills the four view fields of an EventImagesActivity from a root view and nulls them again in
 * unbind. A lookup fails with an exception naming the field if an id is missing or the view has
 * the wrong type. No listeners are attached, so unbind only clears fields, and it throws if the
 * binding was already cleared.
 */
package com.galretix.presentation.activities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class EventImagesActivity_ViewBinding implements Unbinder {
  private EventImagesActivity target;

  public EventImagesActivity_ViewBinding(EventImagesActivity target) {
    // Uses the decor view as the search root, which needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public EventImagesActivity_ViewBinding(EventImagesActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.eventImage = Utils.findRequiredViewAsType(source, R.id.image_event, "field 'eventImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    EventImagesActivity target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.tabLayout = null;
    target.eventImage = null;
  }
}
