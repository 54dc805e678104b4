/*
 * Wires OrganisationActivity's four view fields by resource id and clears them again in unbind. An
 * instance binds one target once and can be unbound once.
 */
package com.galretix.presentation.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the organisation screen's views.
 */
public class OrganisationActivity_ViewBinding implements Unbinder {
  private OrganisationActivity target;

  @UiThread
  public OrganisationActivity_ViewBinding(OrganisationActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganisationActivity_ViewBinding(OrganisationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mOrganisationName = Utils.findRequiredViewAsType(source, R.id.organisation_name, "field 'mOrganisationName'", TextView.class);
    target.mOrganisationDescription = Utils.findRequiredViewAsType(source, R.id.organisation_description, "field 'mOrganisationDescription'", TextView.class);
    target.mOrganisationLogo = Utils.findRequiredViewAsType(source, R.id.organisation_logo, "field 'mOrganisationLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganisationActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mOrganisationName = null;
    target.mOrganisationDescription = null;
    target.mOrganisationLogo = null;
  }
}
