/*
 * Connects an EmailMagicLoginActivity to its layout. The constructor finds each required view
 * under a root view and stores it in the activity's fields, sends start-button clicks to
 * navigateToLogin and email-field edits to onTextChanged, and reads the primary color. unbind
 * undoes this by nulling the activity's fields and removing both listeners, and it works once per
 * binding. The two View fields and the TextWatcher field exist so unbind can remove exactly the
 * listeners the constructor attached.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class EmailMagicLoginActivity_ViewBinding implements Unbinder {
  private EmailMagicLoginActivity target;

  /**
   * Keeps the start button so unbind can clear its click listener after the activity's own field
   * has been nulled.
   */
  private View view2131296674;

  private View view2131296389;

  /**
   * The same watcher instance must be passed to removeTextChangedListener in unbind, because
   * removal matches by instance.
   */
  private TextWatcher view2131296389TextWatcher;

  public EmailMagicLoginActivity_ViewBinding(EmailMagicLoginActivity target) {
    // The window's decor view is the search root, so setContentView must already have run or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public EmailMagicLoginActivity_ViewBinding(final EmailMagicLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The button is first found as a plain View so that one reference serves both the typed field
    // and the listener below.
    view = Utils.findRequiredView(source, R.id.start_button, "field 'mStartButton' and method 'navigateToLogin'");
    target.mStartButton = Utils.castView(view, R.id.start_button, "field 'mStartButton'", Button.class);
    view2131296674 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap calls
    // navigateToLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navigateToLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_input, "field 'mEmailEdit' and method 'onTextChanged'");
    target.mEmailEdit = Utils.castView(view, R.id.email_input, "field 'mEmailEdit'", EditText.class);
    view2131296389 = view;
    // Only onTextChanged forwards anything, and the activity receives just the new text, without
    // start, before or count.
    view2131296389TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296389TextWatcher);
    target.mEmailInputView = Utils.findRequiredView(source, R.id.email_layout, "field 'mEmailInputView'");
    target.mLoadingSpinner = Utils.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingSpinner'");
    target.mEnterEmailExplanation = Utils.findRequiredViewAsType(source, R.id.enter_email_text, "field 'mEnterEmailExplanation'", TextView.class);
    target.mWelcomeText = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'mWelcomeText'", TextView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.sign_in_background_view, "field 'mBackgroundView'", ImageView.class);

    Context context = source.getContext();
    // ContextCompat.getColor also works on API levels where Context.getColor is not available.
    target.mColorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    EmailMagicLoginActivity target = this.target;
    // A second unbind fails here instead of dereferencing the view fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mStartButton = null;
    target.mEmailEdit = null;
    target.mEmailInputView = null;
    target.mLoadingSpinner = null;
    target.mEnterEmailExplanation = null;
    target.mWelcomeText = null;
    target.mBackgroundView = null;

    // The listeners are removed through the kept references because the activity fields were set
    // to null just above.
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    ((TextView) view2131296389).removeTextChangedListener(view2131296389TextWatcher);
    view2131296389TextWatcher = null;
    view2131296389 = null;
  }
}
