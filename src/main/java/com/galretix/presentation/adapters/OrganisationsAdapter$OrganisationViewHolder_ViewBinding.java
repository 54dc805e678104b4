/*
 * Takes an organisation row's thumbnail image, description and name from its root view and assigns
 * them to the holder's three fields. unbind nulls those fields. It relies on target, which is
 * cleared on the first unbind so that a repeat call throws.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the row views of OrganisationsAdapter.OrganisationViewHolder when the holder is created.
 */
public class OrganisationsAdapter$OrganisationViewHolder_ViewBinding implements Unbinder {
  private OrganisationsAdapter.OrganisationViewHolder target;

  @UiThread
  public OrganisationsAdapter$OrganisationViewHolder_ViewBinding(OrganisationsAdapter.OrganisationViewHolder target, View source) {
    this.target = target;

    // All three lookups are required and typed. A missing id, or an element that is not the named
    // ImageView or TextView, makes construction throw with the quoted field name.
    target.mOrganisationImageThumb = Utils.findRequiredViewAsType(source, R.id.organisation_item_image_thumb, "field 'mOrganisationImageThumb'", ImageView.class);
    target.mOrganisationDesc = Utils.findRequiredViewAsType(source, R.id.organisation_item_desc, "field 'mOrganisationDesc'", TextView.class);
    target.mOrganisationName = Utils.findRequiredViewAsType(source, R.id.organisation_item_name, "field 'mOrganisationName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganisationsAdapter.OrganisationViewHolder target = this.target;
    // A null target shows that unbind has already released this holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrganisationImageThumb = null;
    target.mOrganisationDesc = null;
    target.mOrganisationName = null;
  }
}
