/*
 * Lets a user write a feedback message, with an optional name and email, and pass it to
 * FeedbackPresenter after a confirmation dialog. The activity builds the presenter in onCreate and
 * forwards each resume, pause and destroy to it. The presenter answers through the IViewFeedback
 * callbacks, which show progress, errors or a thank-you dialog through one shared DialogsDelegate.
 * Only the body is checked here: an empty body shows an error instead of the confirmation. A
 * successful send closes the screen once its dialog is dismissed, while a failed one leaves the
 * fields as typed.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewFeedback;
import com.galretix.presentation.presenters.FeedbackPresenter;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import timber.log.Timber;

public class FeedbackActivity extends AppCompatActivity implements IViewFeedback {

    /**
     * Tag handed to Timber in onCreate.
     */
    private static final String TAG = FeedbackActivity.class.getSimpleName();
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.feedback_name) TextInputEditText mName;
    @BindView(R.id.feedback_email) TextInputEditText mEmail;
    @BindView(R.id.feedback_body) EditText mBody;
    @BindView(R.id.feedback_title) TextView mInfoTitle;
    @BindView(R.id.feedback_body_title) TextView mBodyTitle;

    /**
     * Created in onCreate; the lifecycle methods null-check it before each call.
     */
    private FeedbackPresenter presenter;
    private Typeface LatoHeavy;
    private Typeface LatoRegular;
    /**
     * Owns the progress and alert dialogs for this screen; every dialog listener in this class
     * clears its alert through it with cancelAlertDialog.
     */
    private DialogsDelegate mDialogsDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Timber.tag(TAG);
        // Must follow setContentView so the ids resolve, and must precede setToolbar, which uses
        // mToolbar and mToolbarTitle.
        ButterKnife.bind(this);
        setToolbar();
        mDialogsDelegate = new DialogsDelegate(this);
        presenter = new FeedbackPresenter(this);
        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");
        // Needed even though setToolbar sets the same font: setToolbar runs before LatoHeavy is
        // loaded, so there it passes null.
        mToolbarTitle.setTypeface(LatoHeavy);
        mInfoTitle.setTypeface(LatoRegular);
        mBodyTitle.setTypeface(LatoRegular);
        mName.setTypeface(LatoRegular);
        mEmail.setTypeface(LatoRegular);
        mBody.setTypeface(LatoRegular);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The send item validates the body and asks for confirmation; the up arrow finishes the
        // screen. In every case the result of the super call is returned.
        if (item.getItemId() == R.id.send_feedback) {
            sendFeedback();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Wakes the presenter after the activity itself has resumed; onPause and onDestroy
            // call the presenter before super, in the mirror order.
            presenter.wakeUp();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes at once, so any typed text is dropped; onSendFeedbackSuccess also leaves the
        // screen through here.
        finish();
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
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
    public void showRequestError(ErrorType errorType, String titleMessage, String bodyMessage) {
        mDialogsDelegate.showError(titleMessage, bodyMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                    }
                });
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }
    }

    private void sendFeedback() {
        // Only the body is required, and name and email may be blank. The text is not trimmed, so
        // a body of three spaces counts as content and passes.
        if (mBody.getText().toString().isEmpty()) {
            feedbackError();
        } else {
            // Hides the keyboard before the confirmation dialog opens over the form.
            Utils.hideKeyboard(this, mBody);
            mDialogsDelegate.showAlert(null, getString(R.string.feedback_send_confirm),
                    getString(android.R.string.ok), getString(android.R.string.cancel), null, true, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The fields are read when OK is pressed and passed in the order body,
                            // name, email; Cancel only dismisses the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                    presenter.sendFeedback(mBody.getText().toString(), mName.getText().toString(), mEmail.getText().toString());
                            }
                            mDialogsDelegate.cancelAlertDialog();
                        }
                    });
        }
    }

    @Override
    public void feedbackError() {
        // Title is null, so only the body-required message shows; the typed fields stay as they
        // were.
        mDialogsDelegate.showError(null, getString(R.string.feedback_body_error), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void onSendFeedbackSuccess() {
        // Builds the dialog on the UI thread, whichever thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogsDelegate.showError(getString(R.string.message_thank_you), getString(R.string.feedback_send_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                        // Closing the thank-you dialog also finishes the screen through
                        // onBackPressed.
                        onBackPressed();
                    }
                });
            }
        });

    }

    @Override
    public void onSendFeedbackError() {
        // The screen stays open with the fields as typed, so the user can send again. Posted
        // through runOnUiThread like onSendFeedbackSuccess, as a network failure calls this on
        // OkHttp's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialogsDelegate.showError(getString(R.string.error), getString(R.string.feedback_send_error), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();

                    }
                });
            }
        });
    }

    private void setToolbar() {
        // An empty toolbar title leaves the custom TextView as the only title. It shows the string
        // upper-cased in the device's default locale.
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.feedback_feedback_title).toUpperCase());
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow, whose android.R.id.home click onOptionsItemSelected handles.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
