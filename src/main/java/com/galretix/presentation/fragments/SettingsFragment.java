/*
 * Shows the account settings screen, whose sections and labels change with the kind of signed-in
 * user recorded in stored Hawk flags. On resume the fragment wakes its SettingsPresenter, asks it
 * for the current profile and subscribes to EventBus. On pause it puts the presenter to sleep and
 * unsubscribes, and on destroy it destroys it. The presenter answers through the IViewSettings
 * callbacks, chiefly showUserProfile, which caches the profile that the edit, online-status and
 * organisations buttons read later. ButterKnife click handlers open other screens through
 * Navigator, in-app web dialogs, an email composer or the libraries screen, and logout is
 * confirmed before it is handed to the presenter.
 */
package com.galretix.presentation.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewSettings;
import com.galretix.presentation.adapters.OnCustomViewClickListener;
import com.galretix.presentation.fragments.dialogfragments.InfoWebViewDialogFragment;
import com.galretix.presentation.fragments.dialogfragments.MentorOnlineDialogFragment;
import com.galretix.presentation.presenters.SettingsPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the IViewSettings view for SettingsPresenter, which is created with a reference to
 * this fragment and reports results back through the overridden callbacks below.
 */
public class SettingsFragment extends Fragment implements IViewSettings {

    public static final String TAG = SettingsFragment.class.getSimpleName();
    private static final String FACEBOOK_URL = "https://www.facebook.com/exampleapp/";
    private static final String TWITTER_URL = "https://twitter.com/ExampleApp";
    private static final String INSTAGRAM_URL = "https://www.instagram.com/exampleapp/";
    /**
     * Loaded from the app's asset folder in onViewCreated, so they are null before the view
     * exists.
     */
    private Typeface LatoRegular, LatoHeavy;
    @BindView(R.id.account_title)
    TextView mAccountTitle;
    @BindView(R.id.edit_profile)
    Button mEditProfile;
    @BindView(R.id.login_user)
    Button mLoginUser;
    @BindView(R.id.support_title)
    TextView mSupportTitle;
    @BindView(R.id.send_feedback)
    Button mSendFeedback;
    @BindView(R.id.info_title)
    TextView mInfoTitle;
    @BindView(R.id.policies_button)
    Button mPoliciesButton;
    @BindView(R.id.terms_button)
    Button mTermsButton;
    @BindView(R.id.info_button)
    Button mInfoButton;
    @BindView(R.id.social_media_title)
    TextView mSocialMediaTitle;
    @BindView(R.id.social_media_layout)
    View mSocialMediaLayout;
    @BindView(R.id.logins_title)
    TextView mLoginsTitle;
    @BindView(R.id.google)
    Button mGoogle;
    @BindView(R.id.facebook)
    Button mFacebook;
    @BindView(R.id.twitter)
    Button mTwitter;
    @BindView(R.id.instagram)
    Button mInstagram;
    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.mentor_online_indicator)
    View mMentorOnlineIndicator;
    @BindView(R.id.mentor_online_status)
    Button mMentorOnlineStatus;
    @BindView(R.id.mentor_hide_profile)
    Switch mMentorHideProfile;
    @BindView(R.id.mentor_hide_profile_description)
    TextView mMentorHideProfileDescription;
    @BindView(R.id.mentor_organisations)
    Button mMentorOrganisations;
    @BindView(R.id.logout)
    Button mLogout;


    /**
     * Holds the user from the last successful profile load. It is null until then, and editProfile
     * skips navigation while it is null.
     */
    private ProfileResponse mProfile;
    private DialogsDelegate mDialogsDelegate;
    private SettingsPresenter mPresenter;
    /**
     * Mirrors the server's hidden flag so the switch listener can tell a user toggle from the
     * programmatic setChecked in showUserProfile.
     */
    private Boolean isHidden = false;

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This callback only runs because onViewCreated calls setHasOptionsMenu(true); it
        // contributes an empty menu resource.
        inflater.inflate(R.menu.empty_menu, menu);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every later line here dereferences bound views.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        mDialogsDelegate = new DialogsDelegate(getActivity());

        // The presenter exists only from this point on, which is why onResume, onPause and
        // onDestroy null-check it before calling it.
        mPresenter = new SettingsPresenter(this);

        LatoRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Heavy.ttf");

        mAccountTitle.setTypeface(LatoRegular);
        mEditProfile.setTypeface(LatoRegular);
        mLoginUser.setTypeface(LatoRegular);

        mSupportTitle.setTypeface(LatoRegular);
        mSendFeedback.setTypeface(LatoRegular);

        mInfoTitle.setTypeface(LatoRegular);
        mPoliciesButton.setTypeface(LatoRegular);
        mTermsButton.setTypeface(LatoRegular);
        mInfoButton.setTypeface(LatoRegular);

        mSocialMediaTitle.setTypeface(LatoRegular);

        mLoginsTitle.setTypeface(LatoRegular);
        mLogout.setTypeface(LatoRegular);

        mMentorOnlineStatus.setTypeface(LatoRegular);
        mMentorHideProfile.setTypeface(LatoRegular);
        mMentorOrganisations.setTypeface(LatoRegular);
        mMentorHideProfileDescription.setTypeface(LatoRegular);
        mGoogle.setTypeface(LatoRegular);
        mFacebook.setTypeface(LatoRegular);
        mTwitter.setTypeface(LatoRegular);
        mInstagram.setTypeface(LatoRegular);

        // The same formatted string, the info label filled with the app name, is reused as the
        // title of the libraries screen in openInfo.
        mInfoButton.setText(String.format(getString(R.string.info), getString(R.string.app_name)));

        mMentorHideProfile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a real change reaches the presenter. For example, if showUserProfile sets
                // isHidden to true and then calls setChecked(true), isChecked equals isHidden, so
                // no request is sent. A user flipping the switch to false differs from true,
                // updates isHidden and triggers showHideUserProfile.
                if (isChecked != isHidden) {
                    isHidden = isChecked;
                    mPresenter.showHideUserProfile();
                }

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the profile, so changes made on other screens, such as edits or
        // availability, appear when the user returns.
        if (mPresenter != null) {
            mPresenter.wakeUp();
            mPresenter.getMyProfile();
        }

        // Registration here is paired with unregister in onPause, so the subscriber is registered
        // only while the fragment is resumed and never twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {

        if (mPresenter != null) {
            mPresenter.sleep();
        }

        // Unregistering before super.onPause keeps events from arriving once the fragment starts
        // pausing.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void setLoadingIndicator(boolean active) {
        // A single progress dialog owned by the delegate is shown or hidden according to the flag.
        if (active) {
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }
    }

    @Override
    public void showRequestError(ErrorType errorType, String code, String message) {

        // Dismissing the error closes both the clicked dialog and the alert the delegate keeps
        // track of.
        mDialogsDelegate.showError(code, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });

    }

    @Override
    public Context context() {
        // Null while the fragment is detached.
        return getActivity();
    }

    /**
     * Delivered on the main thread for every posted BaseEvent while the fragment is resumed, but
     * only type 10002 causes action, a profile reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvailabilityEnded(BaseEvent event) {
        int type = event.getType();
        if (type == 10002) {
            mPresenter.getMyProfile();
        }
    }


    @Override
    public void showUserProfile(AccountProfileResponse profile) {
        // A response without a user shows a service error and returns early, leaving the content
        // hidden and mProfile unchanged. Dismissing the error also clears the loading indicator.
        if (profile.getUser() == null) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_service), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                    setLoadingIndicator(false);
                }
            });
            return;
        }

        mContent.setVisibility(View.VISIBLE);
        mProfile = profile.getUser();
        // isHidden is updated before any setChecked below, which keeps the switch listener from
        // echoing the server value back as a change.
        isHidden = mProfile.isHidden();
        // The flags are tested in order: pseudo, then mentor, then identified. Hawk.get returns
        // the stored object, which is cast and unboxed. If no flag is true, visibility and titles
        // keep their previous state and only the terms and policy labels are set.
        if ((Boolean) Hawk.get("galretix_user_is_pseudo")) {
            mMentorOnlineIndicator.setVisibility(View.GONE);
            mMentorOnlineStatus.setVisibility(View.GONE);
            mMentorHideProfile.setVisibility(View.GONE);
            mMentorHideProfileDescription.setVisibility(View.GONE);
            mMentorOrganisations.setVisibility(View.GONE);
            mLogout.setVisibility(View.VISIBLE);

            // The status label and indicator are filled in every branch, even where they are
            // hidden, so they match the profile whenever they are visible.
            mMentorOnlineStatus.setText(String.format(getString(R.string.change_mentor_online_status),
                    mProfile.isOnline() ? getString(R.string.online) : getString(R.string.offline)));
            mMentorOnlineIndicator.setSelected(mProfile.isOnline());
            // Pseudo users see the login button unless the prioritize_pseudo_login boolean
            // resource is true.
            mLoginUser.setVisibility(getResources().getBoolean(R.bool.prioritize_pseudo_login) ? View.GONE : View.VISIBLE);
            mMentorHideProfile.setChecked(mProfile.isHidden());
            mAccountTitle.setText(getString(R.string.settings_account_anonymous_title));
            mEditProfile.setText(getString(R.string.settings_edit_nickname_button));
        } else if ((Boolean) Hawk.get("galretix_user_is_mentor")) {
            mMentorOnlineIndicator.setVisibility(View.VISIBLE);
            mMentorOnlineStatus.setVisibility(View.VISIBLE);
            mMentorHideProfile.setVisibility(View.VISIBLE);
            mMentorHideProfileDescription.setVisibility(View.VISIBLE);
            mMentorOrganisations.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);

            mMentorOnlineStatus.setText(String.format(getString(R.string.change_mentor_online_status),
                    mProfile.isOnline() ? getString(R.string.online) : getString(R.string.offline)));

            mMentorOnlineIndicator.setSelected(mProfile.isOnline());
            mLoginUser.setVisibility(View.GONE);
            mMentorHideProfile.setChecked(mProfile.isHidden());
            mAccountTitle.setText(getString(R.string.settings_account_title));
            mEditProfile.setText(getString(R.string.settings_edit_profile));

        } else if ((Boolean) Hawk.get("galretix_user_is_identified")) {
            // For identified users the four mentor controls follow the show_identified_users
            // boolean resource, while organisations stay hidden.
            mMentorOnlineIndicator.setVisibility(getResources().getBoolean(R.bool.show_identified_users) ? View.VISIBLE : View.GONE);
            mMentorOnlineStatus.setVisibility(getResources().getBoolean(R.bool.show_identified_users) ? View.VISIBLE : View.GONE);
            mMentorHideProfile.setVisibility(getResources().getBoolean(R.bool.show_identified_users) ? View.VISIBLE : View.GONE);
            mMentorHideProfileDescription.setVisibility(getResources().getBoolean(R.bool.show_identified_users) ? View.VISIBLE : View.GONE);
            mMentorOrganisations.setVisibility(View.GONE);
            mLogout.setVisibility(View.VISIBLE);

            mMentorOnlineStatus.setText(String.format(getString(R.string.change_mentor_online_status),
                    mProfile.isOnline() ? getString(R.string.online) : getString(R.string.offline)));
            mMentorOnlineIndicator.setSelected(mProfile.isOnline());
            mLoginUser.setVisibility(View.GONE);
            mMentorHideProfile.setChecked(mProfile.isHidden());
            mAccountTitle.setText(getString(R.string.settings_account_title));
            mEditProfile.setText(getString(R.string.settings_edit_profile));
        }

        // These labels are set regardless of the branch taken, with capSentences applied to the
        // resource text.
        mTermsButton.setText(Utils.capSentences(getString(R.string.terms_title)));
        mPoliciesButton.setText(Utils.capSentences(getString(R.string.privacy_title)));
    }

    @Override
    public void dutyEnded() {
        // Reloading the profile after a duty ends lets the online label and indicator reflect the
        // new state.
        mPresenter.getMyProfile();
    }

    @Override
    public void unauthorized() {
        // An authorization failure reported by the presenter ends the session through the shared
        // forced-logout helper.
        Utils.forceLogout(getActivity());
    }

    @Override
    public void activeDutyNotFound() {
        // The logout button serves only as the view the Snackbar attaches to.
        Snackbar.make(mLogout, getString(R.string.cant_find_active_duty), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void anonymousLoginSuccess() {
        Toast.makeText(getActivity(), getString(R.string.anonymous_login_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void logoutSuccessful() {
        // Once logout succeeds, the app returns to the splash screen.
        Navigator.navigateToSplashActivity(getActivity());
    }

    @Override
    public void mentorLoggedOut() {

    }

    @Override
    public void getProfileError() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_profile), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showUserProfile(ProfileResponse profile) {

    }


    /**
     * Only the Twitter and Instagram page ids are matched explicitly. Any other id, including
     * facebook_page, falls through to the Facebook URL.
     */
    @OnClick({R.id.facebook_page, R.id.instagram_page, R.id.twitter_page})
    void socialMediaClick(View view) {
        switch (view.getId()) {
            case R.id.twitter_page:
                Navigator.openWebLink(getActivity(), TWITTER_URL);
                break;
            case R.id.instagram_page:
                Navigator.openWebLink(getActivity(), INSTAGRAM_URL);
                break;
            default:
                Navigator.openWebLink(getActivity(), FACEBOOK_URL);
                break;
        }
    }


    @OnClick(R.id.edit_profile)
    void editProfile() {
        // Nothing happens before the first profile load, because mProfile is still null.
        if (mProfile != null) {
            Navigator.navigateToProfileActivity(getActivity(), mProfile);
        }
    }

    @OnClick(R.id.login_user)
    void loginMentor() {
        Navigator.navigateToLoginMentorActivity(getActivity());
    }

    @OnClick(R.id.send_feedback)
    void sendFeedback() {
        // An empty feedback address resource selects the in-app feedback screen. Otherwise an
        // email is composed to that address.
        if (context().getString(R.string.feedback_email_address) == null || context().getString(R.string.feedback_email_address).isEmpty()) {
            Navigator.navigateToFeedbackActivity(getActivity());
        } else {
            String recipient = context().getString(R.string.feedback_email_address);
            String subject = String.format(getString(R.string.feedback_email_subject), getString(R.string.app_name));

            // Only the subject is percent-encoded. For example, a subject containing spaces
            // becomes text with %20 in place of each space, so the query stays a valid URI, while
            // the recipient is inserted as is.
            String uriText =
                    "mailto:" + recipient +
                            "?subject=" + Uri.encode(subject);

            // ACTION_SENDTO with a mailto URI is answered only by email apps. If none is
            // installed, the in-app feedback screen opens instead.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(uriText));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Navigator.navigateToFeedbackActivity(getActivity());
            }
        }

    }

    @OnClick(R.id.policies_button)
    void openPolicy() {
        String url = getString(R.string.privacy_policy_url);
        // The child fragment manager, the policy URL and the upper-cased title are passed to the
        // web view dialog.
        InfoWebViewDialogFragment.newInstance(getChildFragmentManager(), url, getString(R.string.privacy_title).toUpperCase());
    }

    @OnClick(R.id.terms_button)
    void showTerms() {
        String url = getString(R.string.service_terms_url);
        InfoWebViewDialogFragment.newInstance(getChildFragmentManager(), url, getString(R.string.terms_title).toUpperCase());
    }

    @OnClick(R.id.info_button)
    void openInfo() {
        // The description is HTML, so <br /> tags provide the line breaks on the about screen. The
        // localized about text is appended after the fixed lines.
        String description = new StringBuilder(getString(R.string.app_name))
                .append("<br />version 5.6.5209<br /><br />")
                .append("Powered by exampleapp.example<br /><br />")
                .append("This app is built & powered by Example Labs<br /> — <br />")
                .append("For life changing discussions.<br />")
                .append("<br /><br /><br />")
                .append(getString(R.string.about_description))
                .toString();

        // The libraries screen is started with a light theme and a dark toolbar, and it shows the
        // app version, icon and licenses.
        new LibsBuilder()
                .withActivityTitle(String.format(getString(R.string.info), getString(R.string.app_name)))
                .withAboutDescription(description)
                .withVersionShown(true)
                .withAboutIconShown(true)
                .withLicenseShown(true)
                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                .start(getActivity());
    }

    @OnClick(R.id.mentor_online_status)
    void changeMentorStatus() {
        // The dialog is seeded with the current online state from mProfile. Choosing set_online
        // opens the availability screen, and any other view id asks the presenter to end the
        // active duty.
        MentorOnlineDialogFragment.newInstance(getChildFragmentManager(), new OnCustomViewClickListener() {
            @Override
            public void onItemClick(int viewId) {
                if (viewId == R.id.set_online) {
                    Navigator.navigateToAvailabilityActivity(getActivity());
                } else {
                    mPresenter.endActiveDuty();
                }
            }
        }, mProfile.isOnline());
    }

    @OnClick(R.id.mentor_organisations)
    void showOrganisations() {
        // The organisations screen receives the cached profile's organisations and username.
        Navigator.navigateToMentorOrganisationsActivity(getContext(), mProfile.getOrganisations(), mProfile.getUsername());
    }


    @OnClick(R.id.logout)
    void logout() {

        // Pseudo users get a titled warning specific to anonymous accounts, and everyone else gets
        // a plain confirmation with an empty title. Both dialogs have a logout button and a cancel
        // button.
        if ((Boolean) Hawk.get("galretix_user_is_pseudo")) {
            mDialogsDelegate.showAlert(getString(R.string.message_logout_anonymous_title),
                    getString(R.string.message_logout_anonymous_text), getString(R.string.common_logout_button),
                    getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Only the positive button starts the presenter's logout. Its success
                            // arrives later through logoutSuccessful.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mDialogsDelegate.cancelAlertDialog();
                                mPresenter.logout();
                            }

                            // This runs for any button, so cancel also closes the dialog.
                            mDialogsDelegate.cancelAlertDialog();

                        }
                    });
        } else {

            mDialogsDelegate.showAlert("",
                    getString(R.string.message_logout_confirm), getString(R.string.common_logout_button),
                    getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // This branch behaves the same way as the pseudo branch: the positive
                            // button logs out, and every button dismisses the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mDialogsDelegate.cancelAlertDialog();
                                mPresenter.logout();
                            }

                            mDialogsDelegate.cancelAlertDialog();

                        }
                    });
        }


    }


}
