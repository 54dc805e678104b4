/*
 * Collects an email address, sends it as a login request and, on success, moves to the screen for
 * opening the emailed link. The start button is visible only while the typed text passes
 * Utils.checkIfValidEmail, and pressing it swaps the form for a spinner until the request answers.
 * The request runs on a new thread and its results are handled on the main thread. An unsuccessful
 * response or a thrown error restores the form and shows a network or service error dialog, chosen
 * by connectivity. The welcome text carries clickable terms and privacy links that open a web view
 * dialog.
 */
package com.galretix.presentation.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.galretix.R;
import com.galretix.data.local.wrapper.SendEmailWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.presentation.fragments.dialogfragments.InfoWebViewDialogFragment;
import com.galretix.utils.Navigator;
import com.galretix.utils.PermissionUtils;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class EmailMagicLoginActivity extends AppCompatActivity {

    private static final String TAG = EmailMagicLoginActivity.class.getSimpleName();
    int mColorPrimary;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.welcome_text) TextView mWelcomeText;
    @BindView(R.id.progress_view) View mLoadingSpinner;
    @BindView(R.id.signin_input_view) View mEmailInputView;
    @BindView(R.id.email_edit_text) EditText mEmailEdit;
    @BindView(R.id.start_button) Button mStartButton;
    @BindView(R.id.welcome_text_explain) TextView mEnterEmailExplanation;
    @BindView(R.id.heippa_general_bg) ImageView mBackgroundView;
    private DialogsDelegate mDialogsDelegate;
    private PermissionUtils mPermissionChecker;
    /**
     * Set in onSubscribe of the login request so that onDestroy can dispose of it. Each press of
     * the start button replaces it with the newest request.
     */
    private Disposable mLoginRequest;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emaillogin);
        ButterKnife.bind(this);

        // A boolean resource, not code, decides whether the background image shows.
        mBackgroundView.setVisibility(getResources().getBoolean(R.bool.use_signin_background_image) ? View.VISIBLE : View.GONE);

        mDialogsDelegate = new DialogsDelegate(this);
        setSpans();

        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.start_welcome_title));
        mToolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf"));

        mPermissionChecker = new PermissionUtils(this);

        setSupportActionBar(mToolbar);

        mToolbar.setVisibility(View.GONE);
        mLoadingSpinner.setVisibility(View.GONE);
        mEmailInputView.setVisibility(View.VISIBLE);

        mEnterEmailExplanation.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf"));
        mEmailEdit.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf"));
        mStartButton.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));

        // INVISIBLE rather than GONE keeps the button's space in the layout, so the form does not
        // shift when a valid address is typed.
        mStartButton.setVisibility(View.INVISIBLE);
    }

    @Override protected void onDestroy() {
        // A request still in flight is dropped, so its result never reaches this screen.
        if (mLoginRequest != null) {
            mLoginRequest.dispose();
        }
        super.onDestroy();
    }

    @OnTextChanged(R.id.email_edit_text) protected void onTextChanged(CharSequence text) {
        if (Utils.checkIfValidEmail(text)) {
            mStartButton.setVisibility(View.VISIBLE);
        } else {
            mStartButton.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.start_button) void navigateToLogin() {
        // The spinner replaces the form while the request runs, and each outcome below puts the
        // form back.
        mLoadingSpinner.setVisibility(View.VISIBLE);
        mEmailInputView.setVisibility(View.GONE);

        SendEmailWrapper emailWrapper = new SendEmailWrapper(mEmailEdit.getText().toString());
        // subscribeOn puts the network call on a new thread and observeOn moves the callbacks to
        // the main thread, which they need because they change views.
        new HeippaRetrofitApi().getUserService()
                .accountLoginRequest(emailWrapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<BaseResponse>() {
                    @Override public void onSubscribe(@NonNull Disposable d) {
                        mLoginRequest = d;
                    }

                    @Override public void onNext(@NonNull BaseResponse baseResponse) {
                        // A reply whose isSuccess is false goes to emailSendFailure, while a
                        // thrown error goes to emailSendError through onError.
                        if (!baseResponse.isSuccess()) {
                            //Error sending email
                            emailSendFailure();
                        } else {
                            // The form is restored before navigating, so it is showing again if
                            // the user returns to this screen.
                            mLoadingSpinner.setVisibility(View.GONE);
                            mEmailInputView.setVisibility(View.VISIBLE);
                            Navigator.navigateToEmailOpenActivity(EmailMagicLoginActivity.this,
                                    mEmailEdit.getText().toString());
                        }
                    }

                    @Override public void onError(@NonNull Throwable e) {
                        //Error sending email
                        Timber.d(e);
                        emailSendError();
                    }

                    @Override public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result for the microphone request code, granted or not, leads on to the login
        // screen.
        if (requestCode == CallActivity.REQUEST_CODE_MICROPHONE) {
            Navigator.navigateToLoginActivity(this);
        }
    }

    private void setSpans() {

        // Both link texts are found with indexOf and must each appear in the welcome text;
        // otherwise indexOf gives -1 and the span range is invalid.
        String terms = getString(R.string.start_terms_link);
        String privacy = getString(R.string.start_privacy_link);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                getString(R.string.start_welcome_text_short));

        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override public void onClick(View view) {
                view.setSelected(false);
                view.clearFocus();
                String url = getString(R.string.service_terms_url);
                String title = getString(R.string.terms_title);
                openWebView(url, title.toUpperCase());
            }
        };

        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override public void onClick(View view) {
                view.setSelected(false);
                view.clearFocus();
                String url = getString(R.string.privacy_policy_url);
                String title = getString(R.string.privacy_title);
                openWebView(url, title.toUpperCase());
            }
        };

        // Offsets come from the TextView's current text, but the spans go on the builder made from
        // start_welcome_text_short, so both texts must place the links at the same positions. For
        // example, a five-character terms string found at index 20 spans 20 to 25.
        stringBuilder.setSpan(termsClickableSpan,
                mWelcomeText.getText()
                        .toString()
                        .indexOf(terms),
                mWelcomeText.getText().toString().indexOf(terms) + terms.length(), 0);

        stringBuilder.setSpan(privacyClickableSpan,
                mWelcomeText.getText()
                        .toString()
                        .indexOf(privacy),
                mWelcomeText.getText().toString().indexOf(privacy) + privacy.length(), 0);

        // LinkMovementMethod delivers taps on the text to the ClickableSpans; without it the links
        // would not respond.
        mWelcomeText.setMovementMethod(LinkMovementMethod.getInstance());

        mWelcomeText.setText(stringBuilder, TextView.BufferType.SPANNABLE);

        mWelcomeText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
    }

    private void openWebView(String url, String title) {
        InfoWebViewDialogFragment.newInstance(getSupportFragmentManager(), url, title);
    }

    /**
     * Called when the server answers but isSuccess is false. It restores the form and shows the
     * network message when no connection is found, otherwise the service message; either dialog
     * only closes, so the user can retry.
     */
    private void emailSendFailure() {
        mLoadingSpinner.setVisibility(View.GONE);
        mEmailInputView.setVisibility(View.VISIBLE);

        if (!Utils.isNetworkConnected(this)) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_network),
                    (dialog, which) -> {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                    });
        } else {
            mDialogsDelegate.showError(null, getString(R.string.message_error_service),
                    (dialog, which) -> {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                    });
        }
    }

    /**
     * Called from onError when the request itself fails, with the same form restore and message
     * choice as emailSendFailure.
     */
    private void emailSendError() {
        mLoadingSpinner.setVisibility(View.GONE);
        mEmailInputView.setVisibility(View.VISIBLE);

        if (!Utils.isNetworkConnected(this)) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_network),
                    (dialog, which) -> {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                    });
        } else {
            mDialogsDelegate.showError(null, getString(R.string.message_error_service),
                    (dialog, which) -> {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                    });
        }
    }
}
