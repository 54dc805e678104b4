/*
 * Shows a thread's members in a list and opens a member's profile when one is tapped. The thread
 * uuid and the owner uuid arrive as intent extras, and each resume asks the presenter for the
 * members. showMentors refills the one list that both the adapter and the click handler read. Only
 * the thread owner, matched against the user uuid stored in Hawk, gets the menu item leading to
 * the recipients screen.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewMentors;
import com.galretix.presentation.Iview.IViewThreadMembers;
import com.galretix.presentation.adapters.MentorsAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.presenters.ThreadMembersPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ThreadMembersActivity extends AppCompatActivity
    implements IViewThreadMembers, IViewMentors, OnListItemClickListener, SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.recycler_view_items_list)
  RecyclerView mMembersRecyclerView;
  private MentorsAdapter mAdapter;
  private LinearLayoutManager mLinearLayoutManager;
  private ThreadMembersPresenter mPresenter;

  /**
   * Shared with the adapter from onCreate onward. It is refilled in place rather than replaced, so
   * the adapter and onItemClick always read the same list.
   */
  private ArrayList<ProfileResponse> mMentors = new ArrayList<>();
  private String mThreadUuid;
  private String mThreadOwnerUuid;
  private Typeface LatoHeavy;
  public static final String THREAD_UUID = "thread_uuid";
  public static final String THREAD_OWNER_UUID = "thread_owner_uuid";
  private Typeface LatoRegular;
  private DialogsDelegate mDialogsDelegate;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_thread_members);
    ButterKnife.bind(this);
    // The list starts empty and shows members only after the presenter answers.
    mAdapter = new MentorsAdapter(this, mMentors);
    mAdapter.setOnListItemClickListener(this);
    mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mLinearLayoutManager.setSmoothScrollbarEnabled(true);
    mMembersRecyclerView.setLayoutManager(mLinearLayoutManager);
    // Wraps the adapter so that rows fade in over 500 ms.
    AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAdapter);
    animationAdapter.setDuration(500);
    mMembersRecyclerView.setAdapter(animationAdapter);
    mThreadUuid = getIntent().getStringExtra(THREAD_UUID);
    mThreadOwnerUuid = getIntent().getStringExtra(THREAD_OWNER_UUID);
    LatoRegular =
        Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
    LatoHeavy =
        Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");
    // Must follow the font loading, because setToolbar applies LatoHeavy.
    setToolbar();
    mPresenter = new ThreadMembersPresenter(this);
    mDialogsDelegate = new DialogsDelegate(this);
    setupViews();
  }

  private void setToolbar() {
    mToolbar.setTitle("");
    mToolbarTitle.setText(getString(R.string.chat_settings_members_button).toUpperCase());
    mToolbarTitle.setTypeface(LatoHeavy);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    String userUuid = Hawk.get("galretix_user_uuid", "");
    // String.equals returns false for a null owner uuid, so without that extra no user gets the
    // menu.
    if (userUuid.equals(mThreadOwnerUuid)) {
      MenuInflater menuInflater = getMenuInflater();
      menuInflater.inflate(R.menu.thread_members_menu, menu);
    }
    return true;
  }

  @Override public void onResume() {
    super.onResume();
    if (mPresenter != null) {
      mPresenter.wakeUp();
      // Members are reloaded on every resume, so coming back from a profile or from the recipients
      // screen shows the current list.
      mPresenter.getThreadMembers(mThreadUuid);
    }
    // Matches the unregister in onPause, so the activity is registered only while it is resumed.
    EventBus.getDefault().register(this);
  }

  @Override public void onRefresh() {
    mPresenter.getThreadMembers(mThreadUuid);
  }

  @Override public void unauthorized() {
    Utils.forceLogout(this);
  }

  @Override public void totalItems(int total) {
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    // This item exists only for the owner. Any other item, the up arrow included, closes the
    // screen.
    if (item.getItemId() == R.id.thread_more_item) {
      Navigator.navigateToThreadRecipientsActivity(this, mThreadUuid);
    } else {
      finish();
    }
    return true;
  }

  @Override public void showEmpty() {
  }

  @Override public void showMentors(ArrayList<ProfileResponse> profiles) {
    Timber.e(profiles.size() + "");
    // Clearing the list and then adding the new profiles replaces its contents: 3 old entries and
    // 5 new ones leave exactly the 5 new ones.
    mMentors.clear();
    mMentors.addAll(profiles);
    mAdapter.updateList(mMentors);
  }

  @Override public void errorMentorsList() {
    Toast.makeText(this, getString(R.string.error_retrieving_mentors), Toast.LENGTH_SHORT).show();
  }

  @Override public void onPause() {
    if (mPresenter != null) {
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

  /**
   * The dialog's button cancels the dialog and also tells the delegate to drop it.
   */
  @Override public void showRequestError(ErrorType type, String title, String message) {
    mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        mDialogsDelegate.cancelAlertDialog();
      }
    });
  }

  @Override public void setLoadingIndicator(boolean active) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageReceivedEvent(BaseEvent event) {

  }

  @Override public void onItemClick(View v, int pos) {
    // pos indexes mMentors directly, which matches the rows because the adapter holds the same
    // list. A member without a uuid is ignored.
    String userUuid = mMentors.get(pos).getUu_id();
    if (userUuid != null && !userUuid.isEmpty()) {
      Navigator.navigateToMentorActivity(this, userUuid);
    }
  }

  private void setupViews() {
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mLinearLayoutManager.setSmoothScrollbarEnabled(true);

  }

  @Override public Context context() {
    return this;
  }
}
