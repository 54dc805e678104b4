/*
 * Shows a username and password form for signing in as a mentor and hands the entered values to a
 * LoginMentorPresenter, which reports back through the IViewLoginMentor callbacks here: field
 * errors, a loading indicator, a request error, an unauthorized result or success. A login starts
 * from the toolbar menu item or from the keyboard's done action on the password field, and both
 * paths end in loginAttempt. The presenter is created in onCreate and follows the lifecycle: woken
 * on resume, put to sleep on pause, destroyed with the activity. On success, flags read from Hawk
 * storage decide which confirmation appears and which screen follows.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewLoginMentor;
import com.galretix.presentation.presenters.LoginMentorPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import timber.log.Timber;

public class LoginMentorActivity extends AppCompatActivity implements IViewLoginMentor {

    // LogCat tag
    private static final String TAG = LoginMentorActivity.class.getSimpleName();

    TextInputEditText mUserNameLogin;

    TextInputEditText mPasswordLogin;

    TextView mToolbarTitle;

    Toolbar mToolbar;

    TextInputLayout mUserNameTextInputLayout;

    TextInputLayout mPasswordTextInputLayout;

    TextView mLoginTitle;

    private DialogsDelegate mDialogsDelegate;

    private LoginMentorPresenter presenter;

    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_mentor);
        Timber.tag(TAG);
        // Binding must come before setToolbar and the typeface calls below, because they use the
        // fields it fills.
        ButterKnife.bind(this);
        setToolbar();
        mDialogsDelegate = new DialogsDelegate(this);
        presenter = new LoginMentorPresenter(this);

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");
        mUserNameLogin.setTypeface(LatoRegular);
        mPasswordLogin.setTypeface(LatoRegular);
        mPasswordTextInputLayout.setTypeface(LatoRegular);
        mUserNameTextInputLayout.setTypeface(LatoRegular);
        mToolbarTitle.setTypeface(LatoHeavy);
        mLoginTitle.setTypeface(LatoRegular);

        Utils.hideKeyboard(this, mUserNameLogin);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login_mentor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is returned whichever item was chosen, so these branches only add
        // behaviour.
        if (item.getItemId() == R.id.login_mentor) {
            loginAttempt();
        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow is handled like the back key, which just finishes this
            // screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.wakeUp();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPause() {
        // The presenter sleeps before the superclass pauses, and is destroyed before the
        // superclass tears down, mirroring wakeUp running after super in onResume.
        if (presenter != null) presenter.sleep();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void userNameError() {
        // The error is shown on the input layout around the field, not on the field itself.
        mUserNameTextInputLayout.setError(getString(R.string.username_required));
    }

    @Override
    public void passwordError() {
        mPasswordTextInputLayout.setError(getString(R.string.password_required));
    }

    @Override
    public void onMentorLoginSuccess() {
        // The mentor flag is checked first, so a user flagged as both mentor and identified goes
        // to availability; with neither flag set nothing is shown and the form stays open.
        if (Hawk.get("galretix_user_is_mentor", false)) {
            mDialogsDelegate.showAlert("", getString(R.string.mentor_login_success),
                getString(android.R.string.ok), "", "", false, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mDialogsDelegate.cancelAlertDialog();
                        // Navigation happens only once the user confirms the alert.
                        Navigator.navigateToAvailabilityActivity(LoginMentorActivity.this);
                    }
                });
        } else if (Hawk.get("galretix_user_is_identified", false)) {
            mDialogsDelegate.showAlert("", getString(R.string.identified_login_success),
                getString(android.R.string.ok), "", "", false, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mDialogsDelegate.cancelAlertDialog();
                        // Identified users land on the main screen with its search tab selected.
                        Navigator.navigateToMainActivity(LoginMentorActivity.this, MainActivity.ACTION_SEARCH);
                    }
                });
        }
    }

    /**
     * Attempt to authenticate after pressing the done button on the keyboard
     * Does the same as the login menu item
     *
     * @param textView         The password field
     * @param actionId         Editor action id
     * @param keyEvent         Input event
     */
    @SuppressWarnings("unused")
    boolean onDonePressed(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes the done action; any other action returns false and keeps its
        // default handling by the keyboard.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loginAttempt();
            return true;
        }
        return false;
    }

    /**
     * Hide keyboard and pass the entered username and password
     * to the presenter to attempt to log in
     */
    private void loginAttempt() {


        // The texts are passed exactly as typed, untrimmed; this activity does no checking of its
        // own.
        Utils.hideKeyboard(this, mPasswordLogin);

        presenter.loginAttempt(
            mUserNameLogin.getText().toString(),
            mPasswordLogin.getText().toString()
        );
    }

    private void setToolbar() {
        // The built-in title is blanked so only the custom title view shows text.
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.settings_login));
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        // The back arrow is enabled only when an action bar was actually set.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void showRequestError(ErrorType type, String title, String message) {
        // The type, title and message from the presenter are not shown; every request error shows
        // the same fixed login error, and closing it leaves the user on the form to try again.
        mDialogsDelegate.showError(context().getString(R.string.error),
            context().getString(R.string.error_login),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // One DialogsDelegate instance owns both the progress dialog and every alert of this
        // screen; true shows the progress dialog and false hides it.
        if (active)
            mDialogsDelegate.showProgressDialog();
        else
            mDialogsDelegate.hideProgressDialog();
    }
}
