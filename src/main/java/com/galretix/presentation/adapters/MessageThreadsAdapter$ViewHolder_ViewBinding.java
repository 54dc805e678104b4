/*
 * Connects a message thread row's view holder to its layout. The username, last-message and avatar
 * views are looked up in the source view and stored in the holder's fields. The first two are also
 * gathered, in order, into mAllViews. unbind clears all four fields and may run only once; a
 * second call throws IllegalStateException.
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

public class MessageThreadsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageThreadsAdapter.ViewHolder target;

  @UiThread
  public MessageThreadsAdapter$ViewHolder_ViewBinding(MessageThreadsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mUsername = Utils.findRequiredViewAsType(source, R.id.message_thread_user_name, "field 'mUsername'", TextView.class);
    target.mLastMessage = Utils.findRequiredViewAsType(source, R.id.message_thread_last, "field 'mLastMessage'", TextView.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar_thread, "field 'mUserAvatar'", ImageView.class);
    // The list holds the same two TextView objects as mUsername and mLastMessage, in that order.
    target.mAllViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.message_thread_user_name, "field 'mAllViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.message_thread_last, "field 'mAllViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageThreadsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mLastMessage = null;
    target.mUserAvatar = null;
    target.mAllViews = null;
  }
}
