/*
 * Connects a LoginActivity to its layout by finding each required view under a source view,
 * storing it in the activity's field, and routing text changes and clicks to activity methods. The
 * constructor does all the wiring and unbind undoes it, so unbind must follow a completed
 * construction and may run only once. The three kept view references exist so unbind can detach
 * the listeners attached here.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a second unbind call is detected.
   */
  private LoginActivity target;

  private View view2131296705;

  private TextWatcher view2131296705TextWatcher;

  private View view2131296431;

  private View view2131296623;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit source the window's decor view is searched, so the layout must already be
    // set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method that need this view and is the text reported when
    // the view is absent or of the wrong type.
    view = Utils.findRequiredView(source, R.id.text_input_send, "field 'mLoginInput' and method 'watchTextLength'");
    target.mLoginInput = Utils.castView(view, R.id.text_input_send, "field 'mLoginInput'", EditText.class);
    view2131296705 = view;
    // Kept in a field because removeTextChangedListener needs the same instance that was added.
    view2131296705TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Each edit passes the whole current text, so watchTextLength sees the full length after
        // every keystroke.
        target.watchTextLength(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296705TextWatcher);
    view = Utils.findRequiredView(source, R.id.get_started_button, "field 'mGetStartedButton' and method 'start'");
    target.mGetStartedButton = Utils.castView(view, R.id.get_started_button, "field 'mGetStartedButton'", Button.class);
    view2131296431 = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first is
    // handled, so a double tap does not run start twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContainerSend = Utils.findRequiredView(source, R.id.container_send, "field 'mContainerSend'");
    target.mMaxCharacters = Utils.findRequiredViewAsType(source, R.id.max_characters, "field 'mMaxCharacters'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mMessagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mMessagesRecyclerView'", RecyclerView.class);
    // The send button has no field on the activity; it is only wired to authenticate.
    view = Utils.findRequiredView(source, R.id.send_button, "method 'authenticate'");
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authenticate();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginInput = null;
    target.mGetStartedButton = null;
    target.mToolbar = null;
    target.mContainerSend = null;
    target.mMaxCharacters = null;
    target.mToolbarTitle = null;
    target.mMessagesRecyclerView = null;

    ((TextView) view2131296705).removeTextChangedListener(view2131296705TextWatcher);
    view2131296705TextWatcher = null;
    view2131296705 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
  }
}
