/*
 * Binds MessagesActivity's chat views from the given root: the message input, send button,
 * toolbar, list, character counter, attachment button and send container. It attaches three
 * listeners: a TextWatcher that forwards each text change to watchTextLength, and debounced click
 * listeners that call sendMessage and addAttachment. The View fields keep the views whose
 * listeners unbind must remove. unbind nulls the activity's fields, detaches the watcher and both
 * click listeners, and throws if called a second time.
 */
package com.galretix.presentation.activities;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class MessagesActivity_ViewBinding implements Unbinder {
  private MessagesActivity target;

  private View messageTextInputView;

  /**
   * Kept so unbind can remove this exact watcher, because removeTextChangedListener needs the same
   * object that was added.
   */
  private TextWatcher messageTextInputWatcher;

  private View sendMessageView;

  private View attachmentMessageView;

  public MessagesActivity_ViewBinding(MessagesActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_input_send, "field 'mMessageTextInput' and method 'watchTextLength'");
    target.mMessageTextInput = Utils.castView(view, R.id.text_input_send, "field 'mMessageTextInput'", TextInputEditText.class);
    messageTextInputView = view;
    // Only onTextChanged forwards; its first argument is the field's full current text, so
    // watchTextLength counts the whole message.
    messageTextInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchTextLength(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(messageTextInputWatcher);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'mSendMessage' and method 'sendMessage'");
    target.mSendMessage = Utils.castView(view, R.id.send_button, "field 'mSendMessage'", Button.class);
    sendMessageView = view;
    // Debounced, so a click arriving while an earlier one is still pending does not call
    // sendMessage a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMessagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mMessagesRecyclerView'", RecyclerView.class);
    target.mMaxCharactersTextView = Utils.findRequiredViewAsType(source, R.id.max_characters, "field 'mMaxCharactersTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attachment_message, "field 'mAttachmentImageButton' and method 'addAttachment'");
    target.mAttachmentImageButton = Utils.castView(view, R.id.attachment_message, "field 'mAttachmentImageButton'", ImageButton.class);
    attachmentMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAttachment();
      }
    });
    // Looked up as a plain View, so any view class satisfies this binding; MessagesActivity
    // anchors its send-related snackbars to it.
    target.mContainerSend = Utils.findRequiredView(source, R.id.container_send, "field 'mContainerSend'");
  }

  @Override
  public void unbind() {
    MessagesActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTextInput = null;
    target.mSendMessage = null;
    target.mToolbar = null;
    target.mMessagesRecyclerView = null;
    target.mMaxCharactersTextView = null;
    target.mAttachmentImageButton = null;
    target.mContainerSend = null;

    ((TextView) messageTextInputView).removeTextChangedListener(messageTextInputWatcher);
    // The watcher is removed before its reference is dropped, using the same TextView cast that
    // added it.
    messageTextInputWatcher = null;
    messageTextInputView = null;
    // sendMessageView and attachmentMessageView still point at the buttons, so their listeners can
    // be cleared after the activity fields are nulled.
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    attachmentMessageView.setOnClickListener(null);
    attachmentMessageView = null;
  }
}
