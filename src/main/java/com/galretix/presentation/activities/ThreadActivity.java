/*
 * Shows one message thread and lets the user write to it. onCreate reads the thread's uuid,
 * subject, type, owner, participant count and image from the intent. It then creates a
 * ThreadPresenter and wires up the toolbar and a RecyclerView. Each resume wakes the presenter and
 * schedules a message fetch. The presenter answers through the IViewThread methods, and
 * showThreadMessages rebuilds a decorated list with sender runs, bubble types and date separators
 * before handing it to the adapter. Pause puts the presenter to sleep, cancels the pending fetch
 * and unregisters from EventBus; destroy releases the presenter.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewThread;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.ThreadMessagesAdapter;
import com.galretix.presentation.presenters.ThreadPresenter;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreadActivity extends AppCompatActivity implements IViewThread, OnListItemClickListener {

    /**
     * Intent extra keys read in onCreate; the same values are passed on to the thread settings
     * screen.
     */
    public static final String THREAD_UUID = "thread_uuid";
    public static final String THREAD_SUBJECT = "thread_subject";
    public static final String THREAD_TYPE = "thread_type";
    public static final String THREAD_OWNER_UUID = "thread_owner_uuid";
    public static final String THREAD_PARTICIPANT_COUNT = "thread_participant_subject";
    public static final String THREAD_IMAGE_URL = "thread_image_url";

    private DialogsDelegate mDialogsDelegate;
    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    Toolbar mToolbar;
    TextView mToolbarTitle;
    RecyclerView mMessagesRecyclerView;
    LinearLayout mWriteMessageContainer;
    ImageButton mAttachmentButton;
    EditText mEditMessage;
    Button mSendButton;

    private ThreadPresenter mPresenter;
    private String mThreadUuid;
    private String mThreadSubject;
    /**
     * Thread type 2 shows the settings menu and type 3 hides the message composer; a missing extra
     * reads as 1.
     */
    private Integer mThreadType;
    private String mThreadOwnerUuid;
    private Integer mThreadParticipantCount;
    private String mThreadImageUrl;

    private ThreadMessagesAdapter mMessagesAdapter;
    /**
     * Raw messages from the presenter, cleared on each resume and replaced by showThreadMessages.
     */
    private ArrayList<ThreadMessagesResponse.Message> mMessages = new ArrayList<>();
    /**
     * The raw messages plus date separators, rebuilt by decorateMessages and handed to the
     * adapter.
     */
    private ArrayList<ThreadMessagesResponse.Message> mDecoratedMessages =new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set only by showUserProfile.
     */
    private ProfileResponse mOtherUser;
    /** The first fetch of each resume; cancelled on pause. */
    private Timer mFetchTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread);

        // Bind views.
        ButterKnife.bind(this);

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

        // For thread activity.
        mThreadUuid = getIntent().getStringExtra(THREAD_UUID);
        mThreadSubject = getIntent().getStringExtra(THREAD_SUBJECT);
        mThreadType = getIntent().getIntExtra(THREAD_TYPE, 1);
        mThreadOwnerUuid = getIntent().getStringExtra(THREAD_OWNER_UUID);
        mThreadParticipantCount = getIntent().getIntExtra(THREAD_PARTICIPANT_COUNT, 0);
        mThreadImageUrl = getIntent().getStringExtra(THREAD_IMAGE_URL);

        // Presenter
        mPresenter = new ThreadPresenter(this);

        // Dialog manager for show all dialogs from one place.
        mDialogsDelegate = new DialogsDelegate(this);

        // Set toolbar.
        setToolbar();

        // Views configuration.
        setupViews();
    }

    private void setToolbar(){
        mToolbar.setTitle("");
        mToolbarTitle.setText(mThreadSubject);
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Other thread types get an empty menu; returning true still lets the menu be shown.
        if(mThreadType == 2) {
            getMenuInflater().inflate(R.menu.thread_menu, menu);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();
            // Clearing here empties the raw list before the delayed fetch refills it.
            mMessages.clear();
            mFetchTimer = new Timer();
            // The TimerTask runs on the Timer's own background thread one second after resume, so
            // the fetch call is made off the main thread; pausing within that second cancels it.
            mFetchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mPresenter.getThreadMessages(mThreadUuid);
                }
            }, 1000);
        }
        // Registration is paired with unregister in onPause, and EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than settings, including the up arrow, finishes the activity.
        Utils.hideKeyboard(this, mEditMessage);
        if(item.getItemId() == R.id.thread_settings_item)
        {
            Navigator.navigateToThreadSettingsActivity(this, mThreadUuid, mThreadType, mThreadSubject, mThreadOwnerUuid, mThreadParticipantCount, mThreadImageUrl);
        }
        else  {
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        // A new Timer is made on each resume, so cancelling here stops only the fetch scheduled by
        // the latest one.
        if (mFetchTimer != null) {
            mFetchTimer.cancel();
        }
        super.onPause();
        // Unregistering here keeps the pairing with the register call in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showThreadMessages(List<ThreadMessagesResponse.Message> messages) {
        // The adapter receives the decorated list rather than the raw one, so positions within it
        // count separators.
        mMessages.clear();
        mMessages.addAll(messages);
        decorateMessages();
        mMessagesAdapter.updateAdapter(mDecoratedMessages);
        smoothScrollToBottom();
    }

    /**
     * Builds mDecoratedMessages from mMessages. It sets isFirst and isLast for runs by one sender,
     * picks bubble view types, and inserts a date separator before the first message and wherever
     * the date (day, month and year) changes from the previous message.
     */
    private void decorateMessages() {
        // Server times are parsed as UTC, while the date, month and day formats use the device's
        // default zone. A message at 23:30 UTC therefore falls under the next day for a user at UTC+2.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat monthFormat = new SimpleDateFormat("MM");
        DateFormat dayFormat = new SimpleDateFormat("d");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mDecoratedMessages.clear();
        for(int i=0; i<mMessages.size(); i++) {
            ThreadMessagesResponse.Message m = mMessages.get(i);
            ThreadMessagesResponse.Message messagePrev = null;
            ThreadMessagesResponse.Message messageNext = null;

            if (i > 0) {
                messagePrev = mMessages.get(i - 1);
            }

            if(i < mMessages.size() - 1) {
                messageNext = mMessages.get(i + 1);
            }

            // Runs are judged on the raw list, so inserted separators never split them. With
            // senders A, A, B in that order, the first A has isFirst true and isLast false, the
            // second A has isFirst false and isLast true, and B has both true. A neighbour of type
            // 100 or more also ends a run.
            m.isLast = messageNext == null || messageNext.getType() >= 100 || !messageNext.getSenderUuid().equals(m.getSenderUuid());
            m.isFirst = messagePrev == null || messagePrev.getType() >= 100 || !messagePrev.getSenderUuid().equals(m.getSenderUuid());

            try {
                // On a parse failure the error is only printed, and m.date keeps whatever value it
                // already had.
                m.date = fmt.parse(m.getMessageTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            m.viewType = m.getType();
            // Plain and attachment messages get an incoming/outgoing bubble type.
            if(m.getType() == 1 || m.getType() == 2) {
                // The stored user uuid is read with an empty default; any sender uuid that differs
                // from it counts as incoming.
                m.isIncoming = !m.getSenderUuid().equals(Hawk.get("galretix_user_uuid", ""));
                if(m.isIncoming) {
                    // Only the next message's sender is checked, not its type. An incoming message
                    // followed by the same sender gets 10004, otherwise 10002; outgoing messages
                    // get 10003 or 10001 in the same way.
                    if(messageNext != null && messageNext.getSenderUuid() .equals(m.getSenderUuid()))
                        m.viewType = 10004;
                    else
                        m.viewType = 10002;
                }
                else {
                    if(messageNext != null && messageNext.getSenderUuid() .equals(m.getSenderUuid()))
                        m.viewType = 10003;
                    else
                        m.viewType = 10001;
                }
            }

            // Add separator according to date difference between messages.
            if(messagePrev == null || !dateFormat.format(messagePrev.date).equals(dateFormat.format(m.date))) {
                // A separator is added when the yyyy-MM-dd strings differ, so messages hours apart
                // on one calendar day share a single separator.
                String[] monthListShort = getResources().getStringArray(R.array.month_name_short);
                // MM yields 01 to 12, so subtracting one indexes a twelve-entry array; for 7 March
                // the label becomes the third short month name followed by 7.
                String monthShortName = monthListShort[Integer.parseInt(monthFormat.format(m.date)) - 1];
                String dayNumber = dayFormat.format(m.date);

                ThreadMessagesResponse.Message sep = new ThreadMessagesResponse.Message();
                // The separator gets type and view type 1001, and its date is copied from the
                // message it precedes.
                sep.setType(1001);
                sep.viewType = 1001;
                sep.setMessageBody(monthShortName + " " + dayNumber);
                sep.date = m.date;

                mDecoratedMessages.add(sep);
            }

            mDecoratedMessages.add(m);
        }
    }

    @Override
    public void updateMessageList(ThreadMessagesResponse.Message message) {
        // A single added message goes straight to the adapter without decoration, so no date
        // separator is added for it.
        mMessagesAdapter.updateAdapterSingleItem(message);
        smoothScrollToBottom();
    }

    @Override
    public void updateResendStatus(ThreadMessagesResponse.Message message, int position) {
        mMessagesAdapter.updateAdapterAtPosition(message, position);
    }

    @Override
    public void showUserProfile(ProfileResponse userProfile) {
        mOtherUser = userProfile;
        // The online or offline subtitle is shown only when the other user has the mentor role;
        // otherwise the subtitle is left as it was.
        if(mOtherUser.getRoles().contains("ROLE_MENTOR")) {
            String status = getString(mOtherUser.isOnline() ? R.string.online : R.string.offline);
            mToolbar.setSubtitle(status);
        }


    }

    @Override
    public void showUserProfile(AccountProfileResponse userProfile) {}

    @Override
    public void getProfileError() {
        // A failed profile fetch is shown as offline.
        mToolbar.setSubtitle(getString(R.string.offline));
    }

    @Override
    public void showEmpty() {
        // nothing to do.
    }

    @Override
    public void showRequestError(ErrorType type, String title, String message) {
        mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
    }

    @Override
    public void emptyMessageError() {
    }

    @Override
    public void messageTooBig() {
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Nothing to do.
    }

    void sendMessage() {
        // The text is sent as typed, and the field is cleared at once, whatever the result of the
        // send.
        mPresenter.sendMessage(mThreadUuid, mEditMessage.getText().toString());
        mEditMessage.setText("");
    }

    void addAttachment() {
    }

    private void setupViews() {

        // Type 3 threads hide the composer, so this screen offers no way to write to them.
        mWriteMessageContainer.setVisibility(mThreadType == 3 ?
                View.GONE : View.VISIBLE);

        mSendButton.setTypeface(Typeface.createFromAsset(GalretixApplication
                .getContext().getAssets(), "fonts/Lato-Semibold.ttf"));

        mEditMessage.setTypeface(Typeface.createFromAsset(GalretixApplication
                .getContext().getAssets(), "fonts/Lato-Semibold.ttf"));

        // Toolbar configuration.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The adapter starts with the raw list; later updates hand it the decorated list.
        mMessagesAdapter = new ThreadMessagesAdapter(mMessages, this, false);
        mMessagesAdapter.setOnListItemClickListener(this);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setReverseLayout(false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mMessagesRecyclerView.setLayoutManager(mLinearLayoutManager);
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(mMessagesAdapter);
        // The wrapper adds a 500 ms fade-in to each item shown.
        alphaInAnimationAdapter.setDuration(500);
        mMessagesRecyclerView.setAdapter(alphaInAnimationAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(BaseEvent event) {
    }

    private void smoothScrollToBottom() {
        // Scrolls to the last index of the decorated list, which counts separators.
        mMessagesRecyclerView.smoothScrollToPosition(mDecoratedMessages.size() - 1);
    }
}
