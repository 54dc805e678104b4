/*
 * Runs a one-to-one chat with another user whose id, name and picture come from the intent.
 * onCreate builds a MessagesPresenter and a reverse-ordered list in which position 0 sits at the
 * bottom. Each onResume marks the thread read, clears the local list, requests the messages and
 * the other user's status, and registers for EventBus events, which onPause unregisters. The
 * presenter answers through IViewMessages callbacks that fill or update the adapter, while new
 * messages in this thread arrive through onMessageReceivedEvent. The menu offers a call, limited
 * by the other user's mentor role and availability, and a link to the profile.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.local.model.Message;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewMessages;
import com.galretix.presentation.adapters.MessagesAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.presenters.MessagesPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagesActivity extends AppCompatActivity implements IViewMessages,
    OnListItemClickListener {

  /**
   * Intent extra keys read in onCreate; if an extra is missing, the matching field stays null.
   */
  public static final String USER_ID = "user_id";
  public static final String USER_NAME = "user_name";
  public static final String USER_PICTURE = "user_pic";
  /**
   * Given to the adapter when it is built and refilled in place by showThread; onItemClick takes
   * the message to resend from here by position.
   */
  private ArrayList<Message> mMessages = new ArrayList<>();
  Button mSendMessage;
  TextInputEditText mMessageTextInput;
  RecyclerView mMessagesRecyclerView;
  Toolbar mToolbar;
  TextView mMaxCharactersTextView;
  ImageButton mAttachmentImageButton;
  View mContainerSend;
  private MessagesPresenter mPresenter;
  private String mOtherUserName;
  private String mOtherUserID;
  private String mOtherUserPic;
  private MessagesAdapter mMessagesAdapter;
  private DialogsDelegate mDialogsDelegate;
  private LinearLayoutManager mLinearLayoutManager;
  /**
   * Null until showUserProfile delivers the profile; onOptionsItemSelected allows for that.
   */
  private ProfileResponse mOtherUser;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_messages);
    ButterKnife.bind(this);
    mPresenter = new MessagesPresenter(this);
    mDialogsDelegate = new DialogsDelegate(this);
    mOtherUserName = getIntent().getStringExtra(USER_NAME);
    mOtherUserID = getIntent().getStringExtra(USER_ID);
    mOtherUserPic = getIntent().getStringExtra(USER_PICTURE);
    setupViews();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.message_menu, menu);
    return true;
  }

  private void setupViews() {
    mMaxCharactersTextView.setVisibility(View.VISIBLE);
    mSendMessage.setText(getString(R.string.send_button_text));
    // Starts the counter text at 0 against the fixed 140 that watchTextLength also shows.
    mMaxCharactersTextView.setText(
        String.format(getString(R.string.max_characters_info), 0, 140));
    mMessageTextInput.setHint(getString(R.string.message_hint));
    mToolbar.setTitle(mOtherUserName);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    mMessagesAdapter = new MessagesAdapter(mMessages, mOtherUserPic, this, false);
    mMessagesAdapter.setOnListItemClickListener(this);
    mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mLinearLayoutManager.setSmoothScrollbarEnabled(true);
    // The reverse layout puts position 0 at the bottom, so smoothScrollToBottom targets 0, and a
    // first visible position of 0 means the bottom is in view.
    mLinearLayoutManager.setReverseLayout(true);
    mMessagesRecyclerView.setLayoutManager(mLinearLayoutManager);
    // Wraps mMessagesAdapter so items fade in over 500 ms.
    AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mMessagesAdapter);
    animationAdapter.setDuration(500);
    mMessagesRecyclerView.setAdapter(animationAdapter);
  }

  @Override public void onResume() {
    super.onResume();
    // Marks the thread read, then clears the local list before the fetch so showThread can refill
    // it.
    if (mPresenter != null) {
      mPresenter.wakeUp();
      mPresenter.setMessagesRead(mOtherUserID);
      mMessages.clear();
      mPresenter.getMessages(mOtherUserID);
      mPresenter.getUserStatus(mOtherUserID);
    }

    // Registered here and unregistered in onPause, so incoming-message events are handled only
    // while the screen is in front.
    EventBus.getDefault().register(this);
  }

  @Override public void showThread(ArrayList<Message> messages) {
    // Clearing before adding makes a repeated delivery replace the list instead of appending to
    // it.
    mMessages.clear();
    mMessages.addAll(messages);
    mMessagesAdapter.updateAdapter(mMessages);
    smoothScrollToBottom();
  }

  @Override public void setLoadingIndicator(boolean active) {

  }

  @Override public void unauthorized() {
    Utils.forceLogout(this);
  }

  @Override public void updateMessageList(Message message) {
    mMessagesAdapter.updateAdapterSingleItem(message);
    smoothScrollToBottom();
  }

  @Override public void emptyMessageError() {
    Snackbar.make(mContainerSend, getString(R.string.empty_message), Snackbar.LENGTH_SHORT).show();
  }

  /**
   * The position comes from the tap that started the resend, so the adapter replaces that row in
   * place.
   */
  @Override public void updateResendStatus(Message message, int position) {
    mMessagesAdapter.updateAdapterAtPosition(message, position);
  }

  @Override public void messageTooBig() {
    Snackbar.make(mContainerSend, getString(R.string.message_too_big), Snackbar.LENGTH_SHORT)
        .show();
  }

  @Override public void showEmpty() {

  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Hides the keyboard for any menu item, including the up arrow.
    Utils.hideKeyboard(this, mMessageTextInput);
    if (item.getItemId() == R.id.mentor_call_item) {
      // A mentor can be called only if the loaded profile shows them online and available for
      // calls. If the profile has not arrived or lacks the mentor role, the call screen opens
      // without those checks.
      if (mOtherUser != null && mOtherUser.getRoles() != null && mOtherUser.getRoles().contains(
          "ROLE_MENTOR")) {
        if (mOtherUser != null && mOtherUser.isOnline()
            && mOtherUser.is_available_for_call()) {
          Navigator.navigateToCallActivity(this, mOtherUserName, mOtherUserID);
        } else {
          Toast.makeText(this, getString(R.string.cant_call_user), Toast.LENGTH_SHORT).show();
        }
      } else {
        Navigator.navigateToCallActivity(this, mOtherUserName, mOtherUserID);
      }
    } else if (item.getItemId() == R.id.view_profile) {
      Navigator.navigateToMentorActivity(this, mOtherUserID);
    } else {
      // Any other item, including the up arrow, closes the screen.
      finish();
    }
    return true;
  }

  @Override public void onPause() {
    if (mPresenter != null) {
      // The presenter sleeps before the superclass pause; unregistering here balances the register
      // call in onResume.
      mPresenter.sleep();
    }
    super.onPause();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onDestroy() {
    if (mPresenter != null) {
      mPresenter.destroy();
    }
    super.onDestroy();
  }

  @Override public void showUserProfile(ProfileResponse profile) {
    mOtherUser = profile;
    // Only mentors get an online or offline subtitle; for other users the subtitle is left
    // unchanged.
    if (mOtherUser.getRoles().contains("ROLE_MENTOR")) {
      int stateId = mOtherUser.isOnline() ? R.string.online : R.string.offline;
      mToolbar.setSubtitle(getString(stateId));
    }
  }

  @Override public void getProfileError() {
    // A failed profile fetch shows offline whatever the user's role, and mOtherUser keeps its
    // previous value.
    mToolbar.setSubtitle(getString(R.string.offline));
  }

  @Override public void showRequestError(ErrorType errorType, String title, String message) {
    mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        mDialogsDelegate.cancelAlertDialog();
      }
    });
  }

  @Override public void onItemClick(View view, int position) {
    // Passes the position along so the presenter can report back for that same row through
    // updateResendStatus.
    mPresenter.reSendMessage(mMessages.get(position), position, mOtherUserID);
  }

  void watchTextLength(CharSequence text) {
    // Called on every text change by the binding's TextWatcher and shows the current length
    // against 140; typing "hello" shows 5 and 140.
    mMaxCharactersTextView.setText(
        String.format(getString(R.string.max_characters_info), text.length(),
            140));
  }

  void addAttachment() {
  }

  void sendMessage() {
    // Hands over whatever is in the field, with no check here; the field is cleared right after,
    // whatever the presenter does with the text.
    mPresenter.sendMessage(mOtherUserID, mMessageTextInput.getText().toString(),
        mOtherUserName, mOtherUserPic);
    mMessageTextInput.setText("");
    mPresenter.setMessagesRead(mOtherUserID);
  }

  /**
   * i get message from new_message for the current user (open thread)
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageReceivedEvent(BaseEvent event) {
    // Events with no message, or for another conversation, leave the list alone, but the thread is
    // still marked read below for every event.
    if (event.getMessage() != null) {
      if (event.getMessage().getPersonUUID().equals(mOtherUserID)) {
        mMessagesAdapter.updateAdapterSingleItem(event.getMessage());
        // If position 0, the bottom, is not visible, the user has scrolled up, so a snackbar
        // offers to jump down instead of scrolling automatically.
        if (mLinearLayoutManager.findFirstVisibleItemPosition() != 0) {
          Snackbar.make(mMessageTextInput, getString(R.string.new_message), Snackbar.LENGTH_LONG)
              .setAction(getString(R.string.view), new View.OnClickListener() {
                @Override public void onClick(View v) {
                  smoothScrollToBottom();
                }
              }).show();
        }
      }
    }
    // Runs for every event, including ones meant for other users.
    mPresenter.setMessagesRead(mOtherUserID);
  }

  private void smoothScrollToBottom() {
    // With the reverse layout, position 0 is the bottom row.
    mMessagesRecyclerView.smoothScrollToPosition(0);
  }

  @Override public Context context() {
    return this;
  }

  @Override public void showUserProfile(AccountProfileResponse response) {
  }
}
