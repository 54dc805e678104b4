/*
 * Tells the user to check the email address passed in the launching intent and offers a button
 * that opens a chooser of mail apps. onCreate inflates the layout and binds the views, shows or
 * hides the background image according to a boolean resource, and sets fonts from bundled assets.
 * It then builds the explanation text from two string resources placed around the underlined
 * address. A result that returns with the microphone request code sends the user on to the login
 * screen.
 */
package com.galretix.presentation.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.utils.Constants;
import com.galretix.utils.Navigator;
import com.galretix.utils.PermissionUtils;

public class EmailOpenInboxActivity extends AppCompatActivity {
    private final static String TAG = EmailOpenInboxActivity.class.getSimpleName();
    private PermissionUtils mPermissionChecker;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.open_mail_button)
    Button mOpenMailButton;

    @BindView(R.id.email_explanation)
    TextView mEmailExplanation;

    @BindView(R.id.email_big)
    TextView mCheckEmail;
    @BindView(R.id.sign_in_background_view)
    ImageView mBackgroundView;

    @BindColor(R.color.colorPrimary)
    int mColorPrimary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("tag", "start activity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_openinbox);

        // Binding must come after setContentView because it searches the inflated layout for the
        // annotated ids.
        ButterKnife.bind(this);

        // GONE rather than INVISIBLE, so a hidden background takes no layout space.
        if (getResources().getBoolean(R.bool.use_signin_background_image)) {
            mBackgroundView.setVisibility(View.VISIBLE);
        } else {
            mBackgroundView.setVisibility(View.GONE);
        }

        // The toolbar's built-in title is blanked so only the custom title view carries text.
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.start_welcome_title));
        mToolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf"));
        mToolbar.setVisibility(View.GONE);

        mCheckEmail.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf"));
        mEmailExplanation.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf"));

        // getExtras returns null when the intent has no extras, so this screen expects to be
        // started with EMAIL_EXTRA set.
        Bundle extras = getIntent().getExtras();
        String email = extras.getString(Constants.EMAIL_EXTRA);

        // The address goes between the two resource strings inside <u> tags, which Html.fromHtml
        // renders as underline. For texts A and B and address E, the markup is "A <u>E</u> B".
        mEmailExplanation.setText(Html.fromHtml(getResources().getString(R.string.email_explanation1)+" <u>"+email+"</u> "+getResources().getString(R.string.email_explanation2)));

        mPermissionChecker = new PermissionUtils(this);

        setSupportActionBar(mToolbar);
    }

    @OnClick(R.id.open_mail_button)
    void openMailApp() {

        // ACTION_MAIN with CATEGORY_APP_EMAIL matches the entry screens of email apps rather than
        // a compose screen. The chooser lets the user pick one and shows an empty title.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);

        startActivity(Intent.createChooser(intent, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Only the microphone request code leads to the login screen. Other codes, the result code
        // and the data are ignored.
        switch (requestCode) {
            case CallActivity.REQUEST_CODE_MICROPHONE:
                Navigator.navigateToLoginActivity(this);
                break;
            default:
        }
    }
}
