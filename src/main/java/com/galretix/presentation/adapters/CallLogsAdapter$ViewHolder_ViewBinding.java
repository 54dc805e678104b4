/*
 * Looks up the five views of a call log row inside the row's root view and stores them into the
 * holder's fields. unbind later sets the same fields to null. The target field links the two
 * steps: it is set once here and cleared in unbind, so the binding can be released only once.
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
 * Binds the row views of CallLogsAdapter.ViewHolder when the holder is created.
 */
public class CallLogsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallLogsAdapter.ViewHolder target;

  /**
   * Each required lookup throws if source has no view with that id, and the typed lookups also
   * throw if the view is not of the named class. The quoted field text names the field in that
   * error message.
   */
  @UiThread
  public CallLogsAdapter$ViewHolder_ViewBinding(CallLogsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mCallStatusType = Utils.findRequiredViewAsType(source, R.id.call_status_type, "field 'mCallStatusType'", ImageView.class);
    target.mCallTime = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'mCallTime'", TextView.class);
    // mOnlineIndicator is looked up without a class, so any view type in the layout is accepted.
    target.mOnlineIndicator = Utils.findRequiredView(source, R.id.online_indicator, "field 'mOnlineIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogsAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mUserAvatar = null;
    target.mCallStatusType = null;
    target.mCallTime = null;
    target.mOnlineIndicator = null;
  }
}
