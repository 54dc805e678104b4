/*
 * Shows settings for an existing chat thread built from intent extras: subject, member count,
 * owner, type and image url. setupViews compares the owner uuid with the current user's uuid from
 * Hawk: the owner gets Delete, others get Exit and a subject button with its icon removed and
 * clicks turned off. showMembers and showInfo open other screens with the thread data, while
 * exitGroup and deleteGroup ask for confirmation in a dialog before the presenter acts. Presenter
 * wakeUp/sleep and EventBus registration follow onResume and onPause.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewThreadSettings;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.presenters.ThreadSettingsPresenter;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreadSettingsActivity extends AppCompatActivity implements IViewThreadSettings, OnListItemClickListener {

    Toolbar mToolbar;

    TextView mToolbarTitle;

    TextView mGroupTitle;

    TextView mSecurityTitle;

    Button mSubjectButton;

    Button mMembersButton;

    Button mExitButton;

    Button mDeleteButton;

    /**
     * Intent extra keys under which callers pass the thread data.
     */
    public static final String THREAD_UUID   = "thread_uuid";
    public static final String THREAD_SUBJECT   = "thread_subject";
    public static final String THREAD_TYPE   = "thread_type";
    public static final String THREAD_OWNER_UUID   = "thread_owner_uuid";
    public static final String THREAD_PARTICIPANT_COUNT   = "thread_participant_count";
    public static final String THREAD_IMAGE_URL   = "thread_image_url";

    private Typeface LatoRegular;
    private Typeface LatoHeavy;
    private ThreadSettingsPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;
    private LinearLayoutManager mLinearLayoutManager;
    private String mThreadUuid;
    private String mThreadSubject;
    private String mThreadOwnerUuid;
    private String mThreadImageUrl;
    private Integer mThreadType;
    private Integer mThreadParticipantCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thread_settings);
        ButterKnife.bind(this);

        mThreadUuid = getIntent().getStringExtra(THREAD_UUID);
        mThreadSubject = getIntent().getStringExtra(THREAD_SUBJECT);
        // Type defaults to 1 and participant count to 0 when their extras are missing; the string
        // extras stay null.
        mThreadType = getIntent().getIntExtra(THREAD_TYPE, 1);
        mThreadOwnerUuid = getIntent().getStringExtra(THREAD_OWNER_UUID);
        mThreadParticipantCount = getIntent().getIntExtra(THREAD_PARTICIPANT_COUNT, 0);
        mThreadImageUrl = getIntent().getStringExtra(THREAD_IMAGE_URL);

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

        // setToolbar uses LatoHeavy, so the fonts must be loaded first.
        setToolbar();

        mPresenter = new ThreadSettingsPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);

        setupViews();
    }

    private void setToolbar(){
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.chat_settings_title));
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here, so this method adds no items of its own.
        return true;
    }

    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // thread_more_item does nothing; every other item, including the up arrow, finishes the
        // screen.
        if (item.getItemId() == R.id.thread_more_item) {

        } else {
            finish();
        }
        return true;
    }

    public void onPause() {

        if (mPresenter != null) {
            mPresenter.sleep();
        }

        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    public void onDestroy() {
        if (mPresenter != null)
            mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        mDialogsDelegate.showError(title, message,  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onItemClick(View v, int position) {

    }

    void showMembers() {
        // The members screen receives the thread uuid and the owner uuid.
        Navigator.navigateToThreadMembersActivity(this, mThreadUuid, mThreadOwnerUuid);
    }

    void showInfo() {
        // null goes in the last slot, where the recipients screen passes the selected uuids when
        // creating a group.
        Navigator.navigateToThreadInfoActivity(this, mThreadUuid, mThreadSubject, mThreadImageUrl, null);
    }

    /**
     * Only the positive button asks the presenter to remove the current user (Hawk uuid, empty if
     * unset) from the thread; any button closes the dialog.
     */
    void exitGroup() {
        mDialogsDelegate.showAlert("",
                getString(R.string.message_exit_group_confirm),
                getString(R.string.ok),
                getString(R.string.common_cancel_button),
                "",
                true,
                false,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            mDialogsDelegate.cancelAlertDialog();
                            mPresenter.exitThread(mThreadUuid, Hawk.get("galretix_user_uuid", ""));
                        }

                        mDialogsDelegate.cancelAlertDialog();

                    }
                });
    }

    /**
     * Only the positive button asks the presenter to delete the thread; any button closes the
     * dialog.
     */
    void deleteGroup() {
        mDialogsDelegate.showAlert("",
                getString(R.string.message_delete_group_confirm),
                getString(R.string.ok),
                getString(R.string.common_cancel_button),
                "",
                true,
                false,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            mDialogsDelegate.cancelAlertDialog();
                            mPresenter.deleteThread(mThreadUuid);
                        }

                        mDialogsDelegate.cancelAlertDialog();

                    }
                });
    }

    /**
     * Requires the owner uuid extra: if it is missing, the equals call throws before any view is
     * set.
     */
    private void setupViews() {

        // Only the owner can delete the group and edit its subject
        if (mThreadOwnerUuid.equals(Hawk.get("galretix_user_uuid", ""))) {
            mExitButton.setVisibility(View.GONE);
            mDeleteButton.setVisibility(View.VISIBLE);
        }
        else {
            mExitButton.setVisibility(View.VISIBLE);
            mDeleteButton.setVisibility(View.GONE);

            // All-zero resource ids remove the drawables on every side of the subject button.
            mSubjectButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mSubjectButton.setClickable(false);
        }

        mSubjectButton.setText(mThreadSubject);
        // Example: if the members label is "Members" and the participants format is "%s people", a
        // count of 5 shows "Members (5 people)".
        mMembersButton.setText(getString(R.string.chat_settings_members_button) + " (" + String.format(getString(R.string.chat_settings_participants), Integer.toString(mThreadParticipantCount)) + ")");

        // Each typeface is created from the application's assets rather than this activity's.
        mGroupTitle.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
        mSubjectButton.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
        mMembersButton.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));

        mSecurityTitle.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
        mExitButton.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
        mDeleteButton.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
    }

    @Override
    public Context context() {
        // The presenter receives this activity as its context.
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(BaseEvent baseEvent){

    }

}
