/*
 * Shows the welcome screen and an email-start alternative, and sends the user to login, magic
 * login or the profile. Three boolean resources shape it: use_signin_background_image toggles both
 * background images, prioritize_pseudo_login swaps the roles of the start button and the secondary
 * option, and allow_pseudo_login false hides the secondary option. Both login routes first check
 * microphone permission through PermissionsActivity. When GOTO_PROFILE is true, navigateToLogin
 * clears it and fetches the profile instead, keeping the request's Disposable so onDestroy can
 * drop it.
 */
package com.galretix.presentation.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.presentation.fragments.dialogfragments.InfoWebViewDialogFragment;
import com.galretix.utils.Constants;
import com.galretix.utils.Navigator;
import com.galretix.utils.PermissionUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class StartActivity extends AppCompatActivity {
    private PermissionUtils mPermissionChecker;
    /**
     * Set in onSubscribe of the profile request; only the most recent request is held.
     */
    private Disposable mProfileRequest;
    private static final String TAG = StartActivity.class.getSimpleName();

    @BindView(R.id.welcome_layout)
    View mWelcomeLayout;

    @BindView(R.id.email_start_layout)
    View mEmailStartLayout;

    @BindView(R.id.start_welcome_title)
    TextView mWelcomeTitle;

    @BindView(R.id.start_welcome_text)
    TextView mWelcomeText;

    @BindView(R.id.start_welcome_short)
    TextView mWelcomeTextShort;

    @BindView(R.id.welcome_start_button)
    Button mWelcomeStartButton;

    @BindView(R.id.textview_signin_forgotpassword)
    TextView mMentorLoginText;

    @BindView(R.id.magic_button)
    Button mMagicButton;

    @BindView(R.id.skip_this)
    TextView mSkipThis;

    @BindView(R.id.background_image)
    ImageView mBackgroundView;

    @BindView(R.id.background_image1)
    ImageView mBackgroundView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("tag","start activity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        mWelcomeTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf"));
        mWelcomeText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf"));
        mWelcomeStartButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));
        mMentorLoginText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
        mWelcomeTextShort.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf"));
        mMagicButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));
        mSkipThis.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));

        // Both background images follow the same resource flag, so they are shown or hidden
        // together.
        mBackgroundView.setVisibility(getResources().getBoolean(R.bool.use_signin_background_image) ? View.VISIBLE : View.GONE);
        mBackgroundView1.setVisibility(getResources().getBoolean(R.bool.use_signin_background_image) ? View.VISIBLE : View.GONE);

        setSpans();

        // With prioritize_pseudo_login, the mentor sign-in link is shown and the secondary option
        // reads as anonymous login. Without it, the link is hidden and the option reads as skip.
        mMentorLoginText.setVisibility(getResources().getBoolean(R.bool.prioritize_pseudo_login) ? View.VISIBLE : View.GONE);
        mSkipThis.setText(getString(getResources().getBoolean(R.bool.prioritize_pseudo_login) ? R.string.signin_anonymous_login_button : R.string.skip_this));

        mPermissionChecker = new PermissionUtils(this);

        // Checked after the text is set, so the secondary option is hidden whichever label it got.
        if (!getResources().getBoolean(R.bool.allow_pseudo_login))
            mSkipThis.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // A profile request still in flight is dropped, so its result never reaches this screen.
        if (mProfileRequest != null) {
            mProfileRequest.dispose();
        }
        super.onDestroy();
    }

    /**
     * Loads the profile for the stored uuid, or for an empty string if none is stored. A success
     * opens the profile activity; a failure shows a short toast and keeps this screen.
     */
    public void getMyProfile() {
        Timber.e("should get profile");
        Timber.e(Hawk.get("galretix_user_uuid", ""));

        new HeippaRetrofitApi().getUserService()
                .getProfile(Hawk.get("galretix_user_uuid", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<ProfileResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mProfileRequest = d;
                    }

                    @Override
                    public void onNext(ProfileResponse response) {
                        Navigator.navigateToProfileActivity(StartActivity.this, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("tag"," on Error " + e.toString());
                        Toast.makeText(StartActivity.this, getString(R.string.error_retrieving_profile), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * With prioritize_pseudo_login, the start button goes to login. Otherwise it swaps the welcome
     * layout for the email-start layout.
     */
    @OnClick(R.id.welcome_start_button)
    void welcomeStart() {
        if (getResources().getBoolean(R.bool.prioritize_pseudo_login))
            navigateToLogin();
        else {
            mEmailStartLayout.setVisibility(View.VISIBLE);
            mWelcomeLayout.setVisibility(View.GONE);
        }
    }

    void navigateToLogin() {
        // Asks for microphone permission first, with the microphone request code. onActivityResult
        // ignores the result, so nothing continues after the grant until the user taps again.
        if (mPermissionChecker.lacksPermissions(PermissionsActivity.MICROPHONE_PERMISSIONS))
            PermissionsActivity.startActivityForResult(this, CallActivity.REQUEST_CODE_MICROPHONE, getString(R.string.permissions_required_message), PermissionsActivity.MICROPHONE_PERMISSIONS);
        else {
            // Example: when the launch flow left GOTO_PROFILE true, it is cleared first, so a
            // second tap opens login rather than fetching the profile again.
            if ((Boolean)Hawk.get(Constants.GOTO_PROFILE)) {
                Hawk.put(Constants.GOTO_PROFILE, false);
                getMyProfile();
            } else
                Navigator.navigateToLoginActivity(this);
        }
    }

    @OnClick(R.id.textview_signin_forgotpassword)
    void mentorSignin() {
        mEmailStartLayout.setVisibility(View.VISIBLE);
        mWelcomeLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.skip_this)
    void secondaryOptionClick() {
        if (getResources().getBoolean(R.bool.prioritize_pseudo_login)) {
            mEmailStartLayout.setVisibility(View.GONE);
            mWelcomeLayout.setVisibility(View.VISIBLE);
        }
        else
            navigateToLogin();
    }

    @OnClick(R.id.magic_button)
    void navigateToMagicLogin() {
        if (mPermissionChecker.lacksPermissions(PermissionsActivity.MICROPHONE_PERMISSIONS))
            PermissionsActivity.startActivityForResult(this, CallActivity.REQUEST_CODE_MICROPHONE, getString(R.string.permissions_required_message), PermissionsActivity.MICROPHONE_PERMISSIONS);
        else {
            Navigator.navigateToMagicLoginActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The offsets of the terms and privacy phrases are found in the view's current text and
     * applied to a builder holding start_welcome_text. Both must therefore be the same string, and
     * each phrase must appear in it, or indexOf returns -1, which setSpan rejects.
     */
    private void setSpans() {
        String terms = getString(R.string.start_terms_link);
        String privacy = getString(R.string.start_privacy_link);
        final SpannableStringBuilder sb = new SpannableStringBuilder(getString (R.string.start_welcome_text));
        final ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                textView.setSelected(false);
                textView.clearFocus();

                // Opens the terms page in the dialog, with its title in upper case.
                String url = getString(R.string.service_terms_url);
                String title = getString(R.string.terms_title).toUpperCase();

                openWebView(url, title);
            }
        };
        final ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                textView.setSelected(false);
                textView.clearFocus();

                // Opens the privacy policy the same way, with its own URL and upper-case title.
                String url = getString(R.string.privacy_policy_url);
                String title = getString(R.string.privacy_title).toUpperCase();

                openWebView(url, title);
            }
        };
        sb.setSpan (clickableSpanTerms, mWelcomeText.getText().toString().indexOf(terms), mWelcomeText.getText().toString().indexOf(terms) + terms.length(), 0);
        sb.setSpan (clickableSpanPrivacy, mWelcomeText.getText().toString().indexOf(privacy), mWelcomeText.getText().toString().indexOf(privacy) + privacy.length(), 0);

        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        mWelcomeText.setMovementMethod (LinkMovementMethod.getInstance());
        mWelcomeText.setText (sb, TextView.BufferType.SPANNABLE);
        // Replaces the Heavy typeface set in onCreate, since setSpans runs afterwards.
        mWelcomeText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
    }

    /**
     * Shows the page in an InfoWebViewDialogFragment through the support fragment manager.
     */
    private void openWebView(String url, String title) {
        InfoWebViewDialogFragment.newInstance (getSupportFragmentManager(), url, title);
    }
}
