/*
 * Fills UsersAdapter's row holder with the avatar, online indicator, name, bio and circle views,
 * and nulls them again on unbind. The ids are the mentor_* ids of layout_item_mentor_list, which
 * UsersAdapter inflates for every row. target links the constructor to the single permitted
 * unbind.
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
 * Binds the row views of UsersAdapter.ViewHolder when the holder is created.
 */
public class UsersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UsersAdapter.ViewHolder target;

  @UiThread
  public UsersAdapter$ViewHolder_ViewBinding(UsersAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.userOnlineIndicator = Utils.findRequiredView(source, R.id.mentor_online_indicator, "field 'userOnlineIndicator'");
    target.userName = Utils.findRequiredViewAsType(source, R.id.mentor_name, "field 'userName'", TextView.class);
    target.userBio = Utils.findRequiredViewAsType(source, R.id.mentor_bio, "field 'userBio'", TextView.class);
    target.circle = Utils.findRequiredView(source, R.id.mentor_circle, "field 'circle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersAdapter.ViewHolder target = this.target;
    // A null target signals an earlier unbind, so this call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.userOnlineIndicator = null;
    target.userName = null;
    target.userBio = null;
    target.circle = null;
  }
}
