/*
 * A screen for creating a chat thread or editing an existing thread's subject and picture, with
 * the mode chosen by the intent extras. Without a thread uuid, the OK item asks the presenter to
 * create a thread with the given member uuids; with one, it saves the existing thread. A tap on
 * the image goes through the presenter's permission check to either the image picker or the
 * permissions screen. A picked file is shown at once and uploaded under a random name, and the
 * identifier the upload returns is sent with the next create or save.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewThreadInfo;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.presenters.ThreadInfoPresenter;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ThreadInfoActivity extends AppCompatActivity implements IViewThreadInfo,
    OnListItemClickListener {

  public static Random RANDOM = new Random();
  /**
   * Alphabet for randomString: 10 digits plus 26 uppercase and 26 lowercase letters, 62 characters
   * in all.
   */
  public static final String DATA =
      "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
  /**
   * Intent extra keys. When THREAD_UUID is absent, the screen works in create mode.
   */
  public static final String THREAD_UUID = "thread_uuid";
  public static final String THREAD_SUBJECT = "thread_subject";
  public static final String THREAD_IMAGE_URL = "thread_image_url";
  public static final String THREAD_USER_UUIDS = "thread_user_uuids";
  private static final int REQUEST_CODE_PROFILE_PIC_CHANGE = 100;
  /**
   * Request code for PermissionsActivity. onActivityResult opens the picker when that screen
   * returns granted.
   */
  public static final int REQUEST_CODE_FILE_PERMISSION = 1643;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  @BindView(R.id.textview_info)
  TextView mTextviewInfo;
  @BindView(R.id.thread_image)
  ImageView mThreadImage;
  @BindView(R.id.edittext_subject)
  EditText mEdittextSubject;
  private Typeface LatoHeavy;
  private LinearLayoutManager mLinearLayoutManager;
  private ThreadInfoPresenter mPresenter;
  private DialogsDelegate mDialogsDelegate;
  private String mThreadUuid;
  private String mThreadSubject;
  /**
   * The identifier returned by the last successful upload. It stays null until an upload succeeds
   * and is passed unchanged to createThread or saveThread.
   */
  private String mImageIdentifier;
  private String mThreadImageUrl;
  private String[] mThreadUserUuids;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_thread_info);
    // Must run before setToolbar and setupViews, which use the bound views. The extras are read
    // before those calls because the toolbar title shows mThreadSubject.
    ButterKnife.bind(this);
    LatoHeavy =
        Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");
    mThreadUuid = getIntent().getStringExtra(THREAD_UUID);
    mThreadSubject = getIntent().getStringExtra(THREAD_SUBJECT);
    mThreadImageUrl = getIntent().getStringExtra(THREAD_IMAGE_URL);
    mThreadUserUuids = getIntent().getStringArrayExtra(THREAD_USER_UUIDS);
    mPresenter = new ThreadInfoPresenter(this);
    mDialogsDelegate = new DialogsDelegate(this);
    setToolbar();
    setupViews();
  }

  private void setToolbar() {
    mToolbar.setTitle("");
    mToolbarTitle.setText(mThreadSubject);
    mToolbarTitle.setTypeface(LatoHeavy);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.menu_ok_back, menu);
    return true;
  }

  @Override public void onResume() {
    super.onResume();
    if (mPresenter != null) {
      mPresenter.wakeUp();
    }
    // Paired with the unregister in onPause, so the activity is registered only while it is
    // resumed and never twice.
    EventBus.getDefault().register(this);
  }

  @Override public void unauthorized() {
    Utils.forceLogout(this);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == R.id.menu_button_ok) {
      // With no thread uuid, the typed subject, the image identifier and the member uuids go to
      // createThread. Otherwise saveThread updates the existing thread and does not send member
      // uuids.
      if (mThreadUuid == null) {
        mPresenter.createThread(mEdittextSubject.getText().toString(), mImageIdentifier,
            mThreadUserUuids);
      } else {
        mPresenter.saveThread(mThreadUuid, mEdittextSubject.getText().toString(),
            mImageIdentifier);
      }
    } else {
      // Every other item, the up arrow included, just closes the screen.
      finish();
    }
    return true;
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

  @Override public void showRequestError(ErrorType type, String title, String message) {
    mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        mDialogsDelegate.cancelAlertDialog();
      }
    });
  }

  /**
   * The presenter answers with hasPermission or doesNotHavePermission, which open the picker or
   * the permissions screen.
   */
  @OnClick(R.id.thread_image) void changeThreadImage() {
    mPresenter.checkFilePermissions();
  }

  @Override public void hasPermission() {
    // The picker allows one image and the camera, and it returns as soon as one image is chosen.
    // The result arrives in onActivityResult under REQUEST_CODE_PROFILE_PIC_CHANGE.
    ImagePicker.create(this)
        .returnAfterFirst(true)
        .limit(1)
        .folderMode(true)
        .showCamera(true)
        .enableLog(true)
        .theme(R.style.ImagePickerTheme)
        .start(REQUEST_CODE_PROFILE_PIC_CHANGE);
  }

  @Override public void doesNotHavePermission() {
    PermissionsActivity.startActivityForResult(this, REQUEST_CODE_FILE_PERMISSION,
        getString(R.string.permissions_camera_storage), PermissionsActivity.FILE_PERMISSIONS);
  }

  @Override public void showEmpty() {

  }

  @Override public void setLoadingIndicator(boolean active) {

  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageReceivedEvent(BaseEvent event) {

  }

  @Override public void onItemClick(View v, int pos) {

  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Access was granted on the permissions screen, so this goes straight to the picker and skips
    // the image handling below.
    if (requestCode == REQUEST_CODE_FILE_PERMISSION
        && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
      hasPermission();
      return;
    }
    if (requestCode == REQUEST_CODE_PROFILE_PIC_CHANGE && resultCode == RESULT_OK
        && data != null) {
      // Only the first picked image is used, which matches the picker's limit of one.
      ArrayList<Image> images = (ArrayList<Image>) ImagePicker.getImages(data);
      String path = images.get(0).getPath();
      File imageFile = new File(path);
      Timber.e(imageFile.getAbsolutePath());
      // The local file is shown before the upload finishes. imageUploadFail reverts the view to
      // the thread's stored URL.
      Glide.with(this).load(imageFile).asBitmap().into(mThreadImage);
      // The name joins the stored user uuid, a random 36-character UUID and 16 random characters
      // with underscores, so it is 1+36+1+16 = 54 characters longer than the user uuid.
      String imageName = Hawk.get("galretix_user_uuid", "")
          + "_"
          + UUID.randomUUID().toString()
          + "_"
          + ThreadInfoActivity.randomString(16);
      mPresenter.uploadThreadImage(imageName, imageFile);
    }
  }

  /**
   * Builds len characters, each drawn uniformly from the 62 in DATA. A len of 16 gives 16
   * characters, 0 gives an empty string, and a negative len throws from the StringBuilder
   * constructor.
   */
  public static String randomString(int len) {
    StringBuilder sb = new StringBuilder(len);
    for (int i = 0; i < len; i++) {
      sb.append(ThreadInfoActivity.DATA.charAt(ThreadInfoActivity.RANDOM.nextInt(ThreadInfoActivity.DATA.length())));
    }

    return sb.toString();
  }

  @Override public void createThreadSuccess() {
    // After a new thread is created, this opens the main activity with the "chat" argument instead
    // of returning to the previous screen.
    Navigator.navigateToMainActivity(this, "chat");
  }

  @Override public void createThreadFail() {

  }

  @Override public void saveThreadSuccess() {
    onBackPressed();
  }

  @Override public void saveThreadFail() {

  }

  private void setupViews() {
    // Only an existing thread fills in its subject. In create mode the field starts as laid out.
    if (mThreadUuid != null) {
      mEdittextSubject.setText(mThreadSubject);
    }
    // The default thread icon shows while loading and also replaces a failed load.
    Glide.with(context())
        .load(mThreadImageUrl)
        .asBitmap()
        .error(R.drawable.icon_thread_image)
        .placeholder(R.drawable.icon_thread_image)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(mThreadImage);
    mTextviewInfo.setTypeface(
        Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
    mEdittextSubject.setTypeface(
        Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mLinearLayoutManager.setSmoothScrollbarEnabled(true);
  }

  @Override public void imageUploadSuccess(String response) {
    mImageIdentifier = response;
  }

  @Override public void imageUploadFail(String message) {
    // Reloads the thread's stored image in place of the picked file that failed to upload.
    Glide.with(context())
        .load(mThreadImageUrl)
        .asBitmap()
        .error(R.drawable.icon_thread_image)
        .placeholder(R.drawable.icon_thread_image)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(mThreadImage);
  }

  @Override public Context context() {
    return this;
  }
}
