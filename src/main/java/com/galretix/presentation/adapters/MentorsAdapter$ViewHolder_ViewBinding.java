/*
 * Finds the avatar, the online indicator, the name, the bio and the circle of a mentor row, and
 * assigns them to the holder. unbind reverses this by nulling the same five fields. target holds
 * the holder between the two steps and is cleared so that the release happens once.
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
 * Binds the row views of MentorsAdapter.ViewHolder when the holder is created.
 */
public class MentorsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MentorsAdapter.ViewHolder target;

  @UiThread
  public MentorsAdapter$ViewHolder_ViewBinding(MentorsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.mentorOnlineIndicator = Utils.findRequiredView(source, R.id.mentor_online_indicator, "field 'mentorOnlineIndicator'");
    target.mentorName = Utils.findRequiredViewAsType(source, R.id.mentor_name, "field 'mentorName'", TextView.class);
    target.mentorBio = Utils.findRequiredViewAsType(source, R.id.mentor_bio, "field 'mentorBio'", TextView.class);
    target.circle = Utils.findRequiredView(source, R.id.mentor_circle, "field 'circle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MentorsAdapter.ViewHolder target = this.target;
    // Once target has been cleared, calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.mentorOnlineIndicator = null;
    target.mentorName = null;
    target.mentorBio = null;
    target.circle = null;
  }
}
