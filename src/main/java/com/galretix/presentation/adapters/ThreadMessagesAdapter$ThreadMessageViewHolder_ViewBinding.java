/*
 * Connects a ThreadMessageViewHolder's fields to the views in its row and clears them again. The
 * constructor looks up each view by id in the source view and assigns it to the holder. unbind
 * nulls the same fields and drops the holder reference, so a second call to unbind throws
 * IllegalStateException.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class ThreadMessagesAdapter$ThreadMessageViewHolder_ViewBinding implements Unbinder {
  private ThreadMessagesAdapter.ThreadMessageViewHolder target;

  @UiThread
  public ThreadMessagesAdapter$ThreadMessageViewHolder_ViewBinding(
      ThreadMessagesAdapter.ThreadMessageViewHolder target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException when the id is absent or the view has another
    // type; the error message names the field.
    target.mUserMessageTextView = Utils.findRequiredViewAsType(source, R.id.textview_message, "field 'mUserMessageTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.textview_time, "field 'mTimeTextView'", TextView.class);
    target.mUsernameTextView = Utils.findRequiredViewAsType(source, R.id.textview_username, "field 'mUsernameTextView'", TextView.class);
    // Optional lookup: a row without an avatar view leaves this field null, which the adapter
    // checks before using it.
    target.mMessageUserAvatar = Utils.findOptionalViewAsType(source, R.id.message_user_avatar, "field 'mMessageUserAvatar'", ImageView.class);
    target.mContainerMessage = Utils.findRequiredView(source, R.id.container_message, "field 'mContainerMessage'");
  }

  @Override
  public void unbind() {
    ThreadMessagesAdapter.ThreadMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserMessageTextView = null;
    target.mTimeTextView = null;
    target.mUsernameTextView = null;
    target.mMessageUserAvatar = null;
    target.mContainerMessage = null;
  }
}
