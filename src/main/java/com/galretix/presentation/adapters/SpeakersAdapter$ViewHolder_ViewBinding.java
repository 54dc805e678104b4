/*
 * Binds a speaker row: the avatar, the name, the online part of the circle, the oval and the bio
 * are found in the row view and stored in the holder. unbind nulls the same five fields. target is
 * set here and cleared there, which limits unbind to one call.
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
 * Binds the row views of SpeakersAdapter.ViewHolder when the holder is created.
 */
public class SpeakersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpeakersAdapter.ViewHolder target;

  @UiThread
  public SpeakersAdapter$ViewHolder_ViewBinding(SpeakersAdapter.ViewHolder target, View source) {
    this.target = target;

    // The ids here differ from the mentor_* ids used by MentorsAdapter, although the holder field
    // names match.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.mentorName = Utils.findRequiredViewAsType(source, R.id.tv_mentor_name, "field 'mentorName'", TextView.class);
    // part_online_circle and svg_oval on the next line are plain View lookups, with no class
    // check.
    target.mentorOnlineIndicator = Utils.findRequiredView(source, R.id.part_online_circle, "field 'mentorOnlineIndicator'");
    target.circle = Utils.findRequiredView(source, R.id.svg_oval, "field 'circle'");
    target.mentorBio = Utils.findRequiredViewAsType(source, R.id.tv_mentor_bio, "field 'mentorBio'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakersAdapter.ViewHolder target = this.target;
    // A second unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.mentorName = null;
    target.mentorOnlineIndicator = null;
    target.circle = null;
    target.mentorBio = null;
  }
}
