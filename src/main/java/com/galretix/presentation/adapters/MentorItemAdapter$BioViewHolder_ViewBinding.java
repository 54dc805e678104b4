/*
 * Wires the bio section of a mentor item: an expandable description, a toggle button and an
 * edit-profile button. The views are taken from the section's root view and written into the
 * holder. The target reference lets unbind null those three fields later, and it is itself nulled
 * so that unbind works only once.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the row views of MentorItemAdapter.BioViewHolder when the holder is created.
 */
public class MentorItemAdapter$BioViewHolder_ViewBinding implements Unbinder {
  private MentorItemAdapter.BioViewHolder target;

  @UiThread
  public MentorItemAdapter$BioViewHolder_ViewBinding(MentorItemAdapter.BioViewHolder target, View source) {
    this.target = target;

    // The description must be an ExpandableTextView from the at.blogc library. A plain TextView at
    // this id fails the type check and throws.
    target.mMentorBioDescription = Utils.findRequiredViewAsType(source, R.id.mentor_bio_description, "field 'mMentorBioDescription'", ExpandableTextView.class);
    target.mBioButtonToggle = Utils.findRequiredViewAsType(source, R.id.button_toggle_bio, "field 'mBioButtonToggle'", Button.class);
    // The id edit_profile_image_view is checked against ImageButton, so the layout element must be
    // an ImageButton or a subclass of it.
    target.mEditProfileButton = Utils.findRequiredViewAsType(source, R.id.edit_profile_image_view, "field 'mEditProfileButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MentorItemAdapter.BioViewHolder target = this.target;
    // Throws on a repeated unbind because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMentorBioDescription = null;
    target.mBioButtonToggle = null;
    target.mEditProfileButton = null;
  }
}
