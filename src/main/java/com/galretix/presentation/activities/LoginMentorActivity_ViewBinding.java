/*
 * Connects a LoginMentorActivity to its layout: the constructor finds each required view under a
 * source view, stores it in the matching activity field, and routes editor actions of the password
 * field to onDonePressed. unbind clears those fields and the listener, and throws if called a
 * second time.
 */
package com.galretix.presentation.activities;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class LoginMentorActivity_ViewBinding implements Unbinder {
    private LoginMentorActivity target;

    private View view2131296756;

    public LoginMentorActivity_ViewBinding(LoginMentorActivity target) {
        // With no explicit source the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public LoginMentorActivity_ViewBinding(final LoginMentorActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mUserNameLogin = Utils.findRequiredViewAsType(source, R.id.user_name_login, "field 'mUserNameLogin'", TextInputEditText.class);
        // This single lookup both fills mPasswordLogin and supplies the view for the editor action
        // listener, which is kept so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.user_password, "field 'mPasswordLogin' and method 'onDonePressed'");
        target.mPasswordLogin = Utils.castView(view, R.id.user_password, "field 'mPasswordLogin'", TextInputEditText.class);
        view2131296756 = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The boolean from onDonePressed is passed straight back, so the activity decides
                // whether the action is consumed.
                return target.onDonePressed(p0, p1, p2);
            }
        });
        target.mUserNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_username, "field 'mUserNameTextInputLayout'", TextInputLayout.class);
        target.mPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_password, "field 'mPasswordTextInputLayout'", TextInputLayout.class);
        target.mLoginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mLoginTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginMentorActivity target = this.target;
        // target doubles as the bound flag: it is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mToolbarTitle = null;
        target.mUserNameLogin = null;
        target.mPasswordLogin = null;
        target.mUserNameTextInputLayout = null;
        target.mPasswordTextInputLayout = null;
        target.mLoginTitle = null;

        ((TextView) view2131296756).setOnEditorActionListener(null);
        view2131296756 = null;
    }
}
