/*
 * Connects ThreadActivity's annotated fields to views in its layout and routes taps on the send
 * and attachment buttons to sendMessage and addAttachment. The constructor looks up each view once
 * and keeps the two clickable views. unbind reverses this by nulling the activity's fields and
 * detaching both listeners, and it may run only once.
 */
package com.galretix.presentation.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class ThreadActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private ThreadActivity target;

  /**
   * Kept only so unbind can detach the send button's click listener.
   */
  private View view2131296623;

  private View view2131296519;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public ThreadActivity_ViewBinding(ThreadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadActivity_ViewBinding(final ThreadActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing or the view
    // has another type. A layout change therefore fails here at bind time rather than as a later
    // null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mMessagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mMessagesRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'mSendButton' and method 'sendMessage'");
    target.mSendButton = Utils.castView(view, R.id.send_button, "field 'mSendButton'", Button.class);
    view2131296623 = view;
    // A debounced listener, so a rapid double tap does not trigger several sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.mEditMessage = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'mEditMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.message_attachement, "field 'mAttachmentButton' and method 'addAttachment'");
    target.mAttachmentButton = Utils.castView(view, R.id.message_attachement, "field 'mAttachmentButton'", ImageButton.class);
    // Kept only so unbind can detach the attachment button's listener.
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAttachment();
      }
    });
    target.mWriteMessageContainer = Utils.findRequiredViewAsType(source, R.id.container_write_message, "field 'mWriteMessageContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ThreadActivity target = this.target;
    // A second unbind throws here instead of dereferencing the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mMessagesRecyclerView = null;
    target.mSendButton = null;
    target.mEditMessage = null;
    target.mAttachmentButton = null;
    target.mWriteMessageContainer = null;

    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
  }
}
