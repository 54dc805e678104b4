/*
 * Finds the single organisation name text of a mentor item and stores it in the holder. unbind
 * clears it again, and throws if it is called a second time.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the row views of MentorItemAdapter.OrganisationViewHolder when the holder is created.
 */
public class MentorItemAdapter$OrganisationViewHolder_ViewBinding implements Unbinder {
  private MentorItemAdapter.OrganisationViewHolder target;

  @UiThread
  public MentorItemAdapter$OrganisationViewHolder_ViewBinding(MentorItemAdapter.OrganisationViewHolder target, View source) {
    this.target = target;

    // Throws at construction if mentor_organisation_name is absent from source or is not a
    // TextView.
    target.mOrganisationName = Utils.findRequiredViewAsType(source, R.id.mentor_organisation_name, "field 'mOrganisationName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MentorItemAdapter.OrganisationViewHolder target = this.target;
    // target doubles as the bound flag: null here means the field was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrganisationName = null;
  }
}
