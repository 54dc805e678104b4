/*
 * Binds the six views of a chat message row into the holder and nulls them again on unbind. Five
 * of the lookups are required and throw if their view is missing. The not-sent error text is
 * optional and may stay null, so holder code that uses it must tolerate null. target ties
 * construction to the single allowed unbind.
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
 * Binds the row views of MessagesAdapter.MessageViewHolder when the holder is created.
 */
public class MessagesAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.MessageViewHolder target;

  @UiThread
  public MessagesAdapter$MessageViewHolder_ViewBinding(MessagesAdapter.MessageViewHolder target, View source) {
    this.target = target;

    target.mOtherUserAvatar = Utils.findRequiredViewAsType(source, R.id.other_user_avatar, "field 'mOtherUserAvatar'", ImageView.class);
    // The id image_view_time is checked against TextView, so that element must be a TextView even
    // though it sits under this id.
    target.mTimestampTextView = Utils.findRequiredViewAsType(source, R.id.image_view_time, "field 'mTimestampTextView'", TextView.class);
    target.mUserMessageTextView = Utils.findRequiredViewAsType(source, R.id.text_view_user_message, "field 'mUserMessageTextView'", TextView.class);
    // The message container is found without a class check and can be any View.
    target.mContainerMessage = Utils.findRequiredView(source, R.id.container_message, "field 'mContainerMessage'");
    target.mConversationTimestamp = Utils.findRequiredViewAsType(source, R.id.conversation_timestamp, "field 'mConversationTimestamp'", TextView.class);
    // An optional lookup returns null instead of throwing when the id is absent, so rows whose
    // layout lacks this view still bind. A view of the wrong class still fails.
    target.mNotSentError = Utils.findOptionalViewAsType(source, R.id.not_sent_message_textView, "field 'mNotSentError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesAdapter.MessageViewHolder target = this.target;
    // Calling unbind after a previous unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherUserAvatar = null;
    target.mTimestampTextView = null;
    target.mUserMessageTextView = null;
    target.mContainerMessage = null;
    target.mConversationTimestamp = null;
    target.mNotSentError = null;
  }
}
