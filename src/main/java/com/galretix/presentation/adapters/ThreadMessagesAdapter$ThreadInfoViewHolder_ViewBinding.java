/*
 * Stores the message text of a thread info row in the holder, and unbind nulls it again, once
 * only.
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
 * Binds the row views of ThreadMessagesAdapter.ThreadInfoViewHolder when the holder is created.
 */
public class ThreadMessagesAdapter$ThreadInfoViewHolder_ViewBinding implements Unbinder {
  private ThreadMessagesAdapter.ThreadInfoViewHolder target;

  @UiThread
  public ThreadMessagesAdapter$ThreadInfoViewHolder_ViewBinding(ThreadMessagesAdapter.ThreadInfoViewHolder target, View source) {
    this.target = target;

    // A required lookup: textview_message must exist in source and must be a TextView, or
    // construction throws.
    target.mUserMessageTextView = Utils.findRequiredViewAsType(source, R.id.textview_message, "field 'mUserMessageTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadMessagesAdapter.ThreadInfoViewHolder target = this.target;
    // target being null means unbind ran before, so this call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserMessageTextView = null;
  }
}
