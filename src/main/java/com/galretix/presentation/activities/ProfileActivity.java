/*
 * Shows a profile editor for username, gender, language, biography, topics and picture, and sends
 * it back to be saved. The activity passes loading, topic search, permission checks, image upload
 * and saving to a presenter, which answers through the view callbacks implemented here. The
 * profile from showUserProfile is kept in one field: topic clicks edit its topic list in place,
 * and saveProfile sends that same list. Each user edit sets a shared changed flag, and back
 * navigation reads it to decide whether to warn before leaving. Gender and language buttons show
 * display labels that are mapped to stored keys through parallel arrays.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.galretix.R;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.Topic;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewProfile;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.ProfileTopicsAdapter;
import com.galretix.presentation.adapters.SearchTopicsAdapter;
import com.galretix.presentation.presenters.ProfilePresenter;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.Constants;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProfileActivity extends AppCompatActivity implements IViewProfile, OnListItemClickListener {

    public static String PROFILE = "profile";
    /**
     * Request code for PermissionsActivity; onActivityResult checks it, with the granted result,
     * to open the image picker.
     */
    public static final int REQUEST_CODE_FILE_PERMISSION = 1643;
    /**
     * Request code for the image picker, kept apart from the permission code so that
     * onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_CODE_PROFILE_PIC_CHANGE = 100;
    private static final String TAG = ProfileActivity.class.getSimpleName();

    private ProfilePresenter presenter;
    private DialogsDelegate mDialogsDelegate;
    /**
     * Server file number reported by the presenter after an image upload.
     */
    private int mServerFile;
    /**
     * Current search suggestions, in the same order as the rows in the search adapter; onItemClick
     * reads from this list by row position.
     */
    private ArrayList<Topic> mSearchTopicsSuggestions = new ArrayList<>();
    /**
     * Profile given by showUserProfile; topic clicks, text listeners and saveProfile read it, so
     * it must be set before any of them run.
     */
    private ProfileResponse mProfile;
    /**
     * Set by edits to the username, bio, gender, language, topics or picture, and not cleared
     * anywhere in this class; shouldShowNotSavedDialog reads it.
     */
    private boolean mProfileChanged = false;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.user_image)
    ImageView mUserImage;

    @BindView(R.id.profile_edit_button)
    TextView mEditButton;

    @BindView(R.id.account_title)
    TextView mAccountTitle;

    @BindView(R.id.user_gender)
    Button mUserGender;

    /**
     * Gender display labels and their keys are parallel: the label at index i stands for the key
     * at index i, and saveProfile relies on this.
     */
    String[] mGenderStrings;
    String[] mGenderKeys;

    @BindView(R.id.user_language)
    Button mUserLanguage;

    /**
     * Language labels and keys are parallel arrays, used the same way as the gender arrays.
     */
    String[] mLanguageStrings;
    String[] mLanguageKeys;


    @BindView(R.id.user_bio)
    EditText mUserBio;

    @BindView(R.id.username_text_input_layout)
    TextInputLayout mProfileUserNameTextInputLayout;

    @BindView(R.id.username_text_input_edit_text)
    TextInputEditText mUserNameTextInputEditText;

    @BindView(R.id.topics_title)
    TextView mTopicsTitle;

    @BindView(R.id.add_new_topic_name)
    TextInputEditText mNewTopicName;

    @BindView(R.id.add_new_topic_card)
    public CardView mNewTopicCardView;

    @BindView(R.id.add_new_topic)
    ImageButton addNewTopicButton;

    @BindView(R.id.search_topics_list_view)
    public RecyclerView mSearchTopicsListView;

    private SearchTopicsAdapter mSearchTopicsAdapter;

    @BindView(R.id.profile_topics_list_view)
    public RecyclerView mProfileTopicsListView;

    private ProfileTopicsAdapter mProfileTopicsAdapter;

    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before anything touches a bound view, and the presenter must exist
        // before the profile is requested as the last step.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Timber.tag(TAG);

        ButterKnife.bind(this);

        setToolbar();

        mDialogsDelegate = new DialogsDelegate(this);
        presenter = new ProfilePresenter(this);

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

        mAccountTitle.setTypeface(LatoRegular);
        mUserGender.setTypeface(LatoRegular);
        mUserLanguage.setTypeface(LatoRegular);
        mUserBio.setTypeface(LatoRegular);
        mProfileUserNameTextInputLayout.setTypeface(LatoRegular);
        mUserNameTextInputEditText.setTypeface(LatoRegular);
        mToolbarTitle.setTypeface(LatoHeavy);
        mTopicsTitle.setTypeface(LatoRegular);
        mNewTopicName.setTypeface(LatoRegular);

        // The language button is shown only when there is more than one language key to choose
        // from.
        mUserLanguage.setVisibility(mLanguageKeys != null && mLanguageKeys.length > 1 ? View.VISIBLE : View.GONE);

        // Both adapters start empty and report clicks to onItemClick, which tells their rows apart
        // by view id.
        mProfileTopicsAdapter = new ProfileTopicsAdapter(this, new ArrayList<Topic>());
        LinearLayoutManager profileTopicsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mProfileTopicsListView.setLayoutManager(profileTopicsLayoutManager);
        mProfileTopicsListView.setAdapter(mProfileTopicsAdapter);
        mProfileTopicsAdapter.setOnListItemClickListener(this);

        mSearchTopicsAdapter = new SearchTopicsAdapter(this, new ArrayList<Topic>());
        LinearLayoutManager searchTopicsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSearchTopicsListView.setLayoutManager(searchTopicsLayoutManager);
        mSearchTopicsListView.setAdapter(mSearchTopicsAdapter);
        mSearchTopicsAdapter.setOnListItemClickListener(this);

        mSearchTopicsListView.setVisibility(View.GONE);

        // When the new-topic field gains focus, the scroll view moves so the topics title is at
        // the top. Posting the scroll defers it until the current focus event has been handled.
        View.OnFocusChangeListener scrollToTopicsOnFocus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.smoothScrollTo(0, findViewById(R.id.topics_title).getTop());
                        }
                    });
                }

            }
        };
        mNewTopicName.setOnFocusChangeListener(scrollToTopicsOnFocus);

        // The presenter reads the launching intent and answers through showUserProfile.
        presenter.getMyProfile(getIntent());
    }

    @Override
    public void showSearchTopicsSuggestions(ArrayList<Topic> searchTopicsList) {
        // The suggestions are copied into the activity's own list so that the click positions used
        // in onItemClick point at the rows shown.
        mSearchTopicsSuggestions.clear();
        mSearchTopicsSuggestions.addAll(searchTopicsList);


        mSearchTopicsListView.setVisibility(View.VISIBLE);
        mSearchTopicsAdapter.updateList(mSearchTopicsSuggestions);
    }

    /**
     * Scrolls so that a view nested at any depth inside the scroll view sits at the top, using its
     * offset summed over all its ancestors.
     */
    private void scrollToView(NestedScrollView scrollViewParent, View view)
    {
        Point childOffset = new Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    /**
     * Used to get deep child offset.
     * <p/>
     * 1. We need to scroll to child in scrollview, but the child may not the direct child to scrollview.
     * 2. So to get correct child position to scroll, we need to iterate through all of its parent views till the main parent.
     *
     * @param mainParent        main top parent.
     * @param parent            parent.
     * @param child             child.
     * @param accumulatedOffset accumulated offset.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        // The cast requires every ancestor up to mainParent to be a ViewGroup, so the child must
        // really sit inside mainParent.
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        // Recursion stops once the parent is the scroll view. For example, a view at top 40 inside
        // a layout at top 300 in the scroll view gives y = 340.
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }


    @Override
    public void onItemClick(View view, int position) {

        // A delete tap removes the topic at that row from the loaded profile's own list. The
        // adapter is only notified, so the row disappears only if the adapter shows that same list
        // and not a copy.
        if (view.getId() == R.id.delete_topic || view.getId() == R.id.delete_topic_layout) {
                mProfile.getTopics().remove(position);
                mProfileTopicsAdapter.notifyDataSetChanged();
                mProfileChanged = true;

        } else if (view.getId() != R.id.add_new_topic && view.getId() == R.id.search_topic_item) {

            // A picked suggestion is copied into a new Topic with only uuid and name and put first
            // in the profile's topics.
            String uuid = mSearchTopicsSuggestions.get(position).getUuid();
            String name = mSearchTopicsSuggestions.get(position).getName();

            Topic topic = new Topic();
            topic.setUuid(uuid);
            topic.setName(name);

            mProfile.getTopics().add(0, topic);
            mProfileTopicsAdapter.notifyDataSetChanged();
            mProfileChanged = true;

            // Clearing the field fires topicNameTextChanged with empty text, which calls
            // showEmpty; the list is also hidden here directly.
            mNewTopicName.setText("");
            mSearchTopicsListView.setVisibility(View.GONE);

        }
    }

    @OnTextChanged(R.id.add_new_topic_name)
    void topicNameTextChanged(CharSequence text) {
        // Each change to non-empty text starts a presenter search; empty text clears and hides the
        // suggestions.
        if (text.length() > 0) {
            presenter.searchTopics(text.toString());
        } else {
            showEmpty();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home (up) button goes through onBackPressed, so it shows the same unsaved-changes or
        // logout prompt as the back key.
        if (item.getItemId() == R.id.save_profile) {
            saveProfile();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed and paused along with the activity's lifecycle, and destroyed
        // in onDestroy.
        if (presenter != null) {
            presenter.wakeUp();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back leaves only when shouldShowNotSavedDialog calls
        // finish or navigates to the splash screen.
        shouldShowNotSavedDialog();
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @OnClick(R.id.add_new_topic)
    void addTopic(View view) {
        // The image button only focuses the name field; that focus triggers the scroll listener
        // set in onCreate.
        mNewTopicName.requestFocus();
    }

    @Override
    public void setLoadingIndicator(boolean loading) {

        if (loading) {
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }

    }

    @Override
    public void showEmpty() {
        mSearchTopicsSuggestions.clear();
        mSearchTopicsListView.setVisibility(View.GONE);
        mSearchTopicsAdapter.updateList(mSearchTopicsSuggestions);
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        // The error dialog's button only dismisses it; the screen stays as it was.
        mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();

            }
        });
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void showUserProfile(ProfileResponse profile) {
        this.mProfile = profile;

        // A username of "ANONYMOUS" is not put into the field, so the field stays empty. Setting
        // text here fires checkEditUsername, but it matches the profile and so sets no flag.
        if (!mProfile.getUsername().equals("ANONYMOUS")) {
            mUserNameTextInputEditText.setText(profile.getUsername());
        }

        // The language comes from Hawk storage, "en" if none is stored, and is mapped to its
        // label; a key that is not found shows the first label.
        String userLanguage = Hawk.get(Constants.DEFAULT_LANGUAGE, "en");
        mUserLanguage.setText(getItemByKey(userLanguage, mLanguageKeys, mLanguageStrings));

        // With no gender stored, the first gender label is shown, and saving maps that label back
        // to the first key.
        if (mProfile.getGender() != null) {
            mUserGender.setText(getItemByKey(mProfile.getGender(), mGenderKeys, mGenderStrings));
        } else {
            mUserGender.setText(mGenderStrings[0]);
        }

        // For pseudo users the picture, edit button, bio and topic sections are hidden. The
        // username, gender and language controls stay visible.
        if ((Boolean) Hawk.get("galretix_user_is_pseudo")) {
            mUserImage.setVisibility(View.GONE);
            mEditButton.setVisibility(View.GONE);
            mUserBio.setVisibility(View.GONE);
            mTopicsTitle.setVisibility(View.GONE);
            mProfileTopicsListView.setVisibility(View.GONE);
            mNewTopicCardView.setVisibility(View.GONE);

        } else {

            mUserImage.setVisibility(View.VISIBLE);
            mEditButton.setVisibility(View.VISIBLE);
            mUserBio.setVisibility(View.VISIBLE);
            mTopicsTitle.setVisibility(View.VISIBLE);
            mProfileTopicsListView.setVisibility(View.VISIBLE);
            mNewTopicCardView.setVisibility(View.VISIBLE);

            // Setting the bio fires checkEditBio with the loaded text, which the flag check treats
            // as no change.
            mUserBio.setText(profile.getBiography());

            // Glide shows the placeholder while the image loads and also when loading fails.
            Glide.with(this)
                    .load(profile.getImage())
                    .asBitmap()
                    .error(R.drawable.ic_profile_placeholder)
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .into(mUserImage);

        }
        // The adapter gets the profile's own topic list, which onItemClick later edits in place.
        mProfileTopicsAdapter.updateList(mProfile.getTopics());
    }

    @OnClick(R.id.user_gender)
    void selectUserGender() {
        // The dialog preselects the row whose label matches the button text, or the first row if
        // none match.
        mDialogsDelegate.showOptionsDialog(getString(R.string.gender), mGenderStrings,
                getKeyPositionByString(mUserGender.getText().toString(), mGenderStrings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUserGender.setText(mGenderStrings[which]);
                        mDialogsDelegate.cancelAlertDialog();

                        Timber.e("profile changed gender", "" + mProfile);

                        mProfileChanged = true;

                    }
                }, null);
    }

    @OnClick(R.id.user_language)
    void selectUserLanguage() {
        // Same flow as gender: preselect the current label, show the chosen label on the button
        // and set the changed flag.
        mDialogsDelegate.showOptionsDialog(getString(R.string.language), mLanguageStrings,
                getKeyPositionByString(mUserLanguage.getText().toString(), mLanguageStrings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUserLanguage.setText(mLanguageStrings[which]);
                        mDialogsDelegate.cancelAlertDialog();

                        Timber.e("profile changed language", "" + mProfile);

                        mProfileChanged = true;

                    }
                }, null);
    }

    void saveProfile() {
        // Labels on the buttons are turned back into keys by position; for example, the label at
        // index 2 saves mLanguageKeys[2]. A label that is not found saves the first key.
        String lang = mLanguageKeys[getKeyPositionByString(mUserLanguage.getText().toString(), mLanguageStrings)];
        String bio = mUserBio.getText().toString();
        String gender = mGenderKeys[getKeyPositionByString(mUserGender.getText().toString(), mGenderStrings)];
        // The topic list sent is the profile's own list, with any adds and deletes made on this
        // screen.
        ArrayList<Topic> topics = mProfile.getTopics();

        presenter.saveProfile(
                mUserNameTextInputEditText.getText().toString(), gender, lang, bio, topics,
                null);
    }


    @OnTextChanged(R.id.username_text_input_edit_text)
    void checkEditUsername(CharSequence text) {
        // Any text that differs from the loaded username sets the flag. Typing the original name
        // back does not clear it.
        if (!text.toString().equals(mProfile.getUsername())) {
            mProfileChanged = true;
            Timber.e("profile changed username", "" + mProfile);
        }
    }

    @OnTextChanged(R.id.user_bio)
    void checkEditBio(CharSequence text) {
        // Text equal to the loaded biography is no change, and neither is an empty bio when none
        // was loaded.
        if (!text.toString().isEmpty() || !TextUtils.isEmpty(mProfile.getBiography())) {
            if (!text.toString().equals(mProfile.getBiography())) {
                mProfileChanged = true;
                Timber.e("profile changed bio", "" + mProfile);
            }
        }
    }


    @Override
    public void onProfileNameError() {
        mProfileUserNameTextInputLayout.setError(getString(R.string.username_required));
    }

    @Override
    public void onProfileSaveSuccess(boolean isIdentified) {
        // Identified users go straight to the splash screen. Others see a review notice, and
        // dismissing it clears the stored role flags and user identity, cancels the scheduled
        // availability jobs and returns to the splash screen.
        if (isIdentified) {
            Navigator.navigateToSplashActivity(this);
        } else {
            mDialogsDelegate.showError(getString(R.string.edit_profile_review_title),
                    getString(R.string.edit_profile_review_message), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            mDialogsDelegate.cancelAlertDialog();
                            Hawk.put("galretix_user_is_mentor", false);
                            Hawk.put("galretix_user_is_admin", false);
                            Hawk.put("galretix_user_is_identified", false);
                            Hawk.put("galretix_user_is_pseudo", false);
                            Hawk.put("galretix_user_is_accepted", false);

                            Hawk.delete("galretix_user_uuid");
                            Hawk.delete("galretix_user_apikey");
                            Hawk.delete("galretix_user_username");
                            Hawk.delete("galretix_user_email");
                            Hawk.delete("active_end_time");
                            Hawk.delete("active_duty_id");
                            AlarmAvailabilityUtils.cancelJobs(context());

                            Navigator.navigateToSplashActivity(context());
                        }
                    });
        }
    }

    @Override
    public void doesNotHavePermission() {
        // Opens PermissionsActivity for the camera and storage permissions; its answer comes back
        // in onActivityResult under REQUEST_CODE_FILE_PERMISSION.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE_FILE_PERMISSION, getString(R.string.permissions_camera_storage), PermissionsActivity.FILE_PERMISSIONS);
    }

    @Override
    public void hasPermission() {
        // The picker allows one image and returns as soon as one is chosen, which onActivityResult
        // relies on when it reads the first image.
        ImagePicker.create(this)
                .returnAfterFirst(true)
                .limit(1)
                .folderMode(true)
                .showCamera(true)
                .enableLog(true)
                .theme(R.style.ImagePickerTheme)
                .start(REQUEST_CODE_PROFILE_PIC_CHANGE);
    }

    @Override
    public void fileUploadedSuccessfully(int file) {
        // Keeps the file number the presenter reports after an upload.
        this.mServerFile = file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A granted permission result goes straight on to the picker, as if the presenter had
        // found the permission already held.
        if ((requestCode == REQUEST_CODE_FILE_PERMISSION) && (resultCode == PermissionsActivity.PERMISSIONS_GRANTED)) {
            hasPermission();
        } else if (requestCode == REQUEST_CODE_PROFILE_PIC_CHANGE && resultCode == RESULT_OK && data != null) {
            // The chosen file is shown locally at once and uploaded; the presenter reports the
            // uploaded file number through fileUploadedSuccessfully.
            List<Image> images = ImagePicker.getImages(data);
            String path = images.get(0).getPath();
            File image = new File(path);

            Timber.e(image.getAbsolutePath());

            Glide.with(this)
                    .load(image)
                    .asBitmap()
                    .into(mUserImage);

            presenter.uploadFileOnServer(image);
            mProfileChanged = true;

        }
    }

    @OnClick(R.id.profile_edit_button)
    void changeProfileImage() {
        // The presenter answers with hasPermission or doesNotHavePermission.
        presenter.checkFilePermissions();
    }


    private void setToolbar() {
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.settings_edit_profile));
        // onCreate calls this before the fonts are loaded, so LatoHeavy is still unset here;
        // onCreate sets the title typeface again after loading.
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * Linear search that returns the label at the last index whose key matches, or the first label
     * if none match. For example, with keys {"en","de"}, labels {"English","German"} and key "fr",
     * it returns "English".
     */
    private String getItemByKey(String key, String[] keys, String[] items) {
        String item = items[0];

        for (int i = 0; i < keys.length; i++) {
            if (key.equals(keys[i])) {
                item = items[i];
            }
        }
        return item;
    }

    /**
     * Returns the last index whose label equals item, or 0 when nothing matches, so an unknown
     * label falls back to the first entry.
     */
    private int getKeyPositionByString(String item, String[] items) {
        int pos = 0;
        for (int i = 0; i < items.length; i++) {
            if (item.equals(items[i])) pos = i;
        }
        return pos;
    }

    private void shouldShowNotSavedDialog() {

        Timber.e(mProfileChanged + " profile changed");

        // A user not yet accepted is offered a logout instead of the unsaved-changes prompt.
        // Confirming clears the stored role flags and identity, cancels the jobs and goes to the
        // splash screen; cancel just closes the dialog.
        if (!(Boolean) Hawk.get("galretix_user_is_accepted")) {
            mDialogsDelegate.showAlert(getString(R.string.edit_profile_cancel_title),
                    getString(R.string.edit_profile_cancel_message),
                    getString(R.string.logout), getString(R.string.common_cancel_button), "",
                    true, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Hawk.put("galretix_user_is_mentor", false);
                                Hawk.put("galretix_user_is_admin", false);
                                Hawk.put("galretix_user_is_identified", false);
                                Hawk.put("galretix_user_is_pseudo", false);

                                Hawk.delete("galretix_user_uuid");
                                Hawk.delete("galretix_user_apikey");
                                Hawk.delete("galretix_user_username");
                                Hawk.delete("galretix_user_email");
                                Hawk.delete("active_end_time");
                                Hawk.delete("active_duty_id");
                                AlarmAvailabilityUtils.cancelJobs(context());

                                Navigator.navigateToSplashActivity(context());
                            }
                            mDialogsDelegate.cancelAlertDialog();
                        }
                    });

        } else if (mProfileChanged) {
            // An accepted user with edits is asked to confirm leaving; yes finishes without saving
            // and no keeps the screen open. With no edits, the screen closes at once.
            mDialogsDelegate.showAlert(getString(R.string.unsaved_changes_title),
                    getString(R.string.unsaved_changes_message),
                    getString(R.string.yes), getString(R.string.no), "",
                    true, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                finish();
                            }
                            mDialogsDelegate.cancelAlertDialog();
                        }
                    });
        } else {
            finish();
        }
    }


}
