/*
 * Shows one user's profile, with a list of organisations, a biography and topics, plus actions to
 * favourite, endorse, call and message. onCreate hands the intent to MentorPresenter, which
 * answers through IViewMentor callbacks. showUser stores the user and draws the screen, and
 * mentorViewingOwnProfile sets a flag that the menu, the buttons and the list read. Each action
 * first checks a resource flag against a "pseudo user" flag stored in Hawk; a blocked user gets a
 * sign-in prompt instead. Lifecycle callbacks forward to the presenter's wakeUp, sleep and
 * destroy.
 */
package com.galretix.presentation.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.local.wrapper.MentorItemWrapper;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.Topic;
import com.galretix.data.remote.responses.User;
import com.galretix.data.remote.responses.UserResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewMentor;
import com.galretix.presentation.adapters.MentorItemAdapter;
import com.galretix.presentation.adapters.OnMentorListItemClickListener;
import com.galretix.presentation.customViewHelpers.AppBarStateChangeListener;
import com.galretix.presentation.customViewHelpers.HeippaAnimatorListener;
import com.galretix.presentation.presenters.MentorPresenter;
import com.galretix.utils.AnimationUtils;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class MentorActivity extends AppCompatActivity implements IViewMentor, OnMentorListItemClickListener {

  public static final String MENTOR_UUID = "mentor_uuid";
  @BindView(R.id.mentor_toolbar) Toolbar mToolbar;
  @BindView(R.id.toolbar_layout) CollapsingToolbarLayout mCollapsingToolbarLayout;
  @BindView(R.id.fab_call) FloatingActionButton mFabCall;
  @BindView(R.id.fab_message) FloatingActionButton mFabMessage;
  @BindView(R.id.mentor_appbar) AppBarLayout mAppBar;
  @BindView(R.id.item_mentor_online) View mMentorOnlineIndicator;
  @BindView(R.id.mentor_image_view) ImageView mMentorImageView;
  @BindView(R.id.recyclerview_items_mentor) RecyclerView mRecyclerViewItemsMentor;
  /**
   * Tinted once in onCreate; isUserFav only swaps between this icon and mNotFavDrawable.
   */
  @BindDrawable(R.drawable.ic_favorite_heart) Drawable mFavDrawable;
  @BindDrawable(R.drawable.ic_favorite_heart_outline) Drawable mNotFavDrawable;
  private MentorItemAdapter mentorItemAdapter;
  private MentorPresenter mentorPresenter;
  private DialogsDelegate mDialogsDelegate;
  /**
   * Backing list for the adapter, rebuilt in setupRecyclerViewItems; endorsedOrRemoved indexes it
   * by adapter position, so both must stay in the same order.
   */
  private ArrayList<MentorItemWrapper> mentorItemsWrapper = new ArrayList<>();
  /**
   * Set only when the favourite menu is inflated, which happens only for another user's profile.
   */
  private MenuItem mFavoriteIcon;
  /**
   * Set by showUser; populateViews and most click handlers dereference it, so they expect showUser
   * to have run.
   */
  private User mUser;
  /**
   * Stays false until the presenter calls mentorViewingOwnProfile; the menu, the FABs and the
   * adapter read it when they are built.
   */
  private boolean mMentorViewingOwnProfile;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mentor);

    ButterKnife.bind(this);
    mentorPresenter = new MentorPresenter(this);
    mDialogsDelegate = new DialogsDelegate(this);

    // The presenter reads the intent itself and reports back through callbacks such as showUser
    // and mentorViewingOwnProfile.
    mentorPresenter.getMentor(getIntent());

    // MULTIPLY keeps the icon's shape and colours it with the resource colour.
    mFavDrawable.setColorFilter(getResources().getColor(R.color.favouriteHeartColor), PorterDuff.Mode.MULTIPLY);
    mNotFavDrawable.setColorFilter(getResources().getColor(R.color.notFavouriteHeartColor), PorterDuff.Mode.MULTIPLY);

    // Both FABs start scaled away; on Lollipop and later the end of the reveal animation scales
    // them back in, and older versions make them visible in populateViews.
    AnimationUtils.hideViewByScale(mFabCall);
    AnimationUtils.hideViewByScale(mFabMessage);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mentorPresenter != null) {
      mentorPresenter.wakeUp();
    }
  }

  @Override
  public void onPause() {
    if (mentorPresenter != null) {
      mentorPresenter.sleep();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    if (mentorPresenter != null) {
      mentorPresenter.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // The menu reflects mMentorViewingOwnProfile as it is when the menu is created. Own profile
    // gets settings instead of favourite, and mFavoriteIcon then stays unset.
    if (mMentorViewingOwnProfile) {
      inflater.inflate(R.menu.settings_menu, menu);
    } else {
      inflater.inflate(R.menu.favorite_menu, menu);
      mFavoriteIcon = menu.findItem(R.id.mentor_favorite_item);
      // isFavourite returns a boxed value; when it is null the menu item keeps its default checked
      // state and icon.
      if (mUser.isFavourite() != null) {
        isUserFav(mUser.isFavourite());
      }
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case R.id.mentor_favorite_item:
        if (mUser != null) {
          // The action is allowed when the resource lets pseudo users favourite, or when the
          // stored flag says the user is not pseudo. A missing flag defaults to false, so the user
          // counts as a regular one; with the resource false and the flag true, the sign-in alert
          // appears instead.
          if (getResources().getBoolean(R.bool.allow_pseudo_user_favourite) || !Hawk.get("galretix_user_is_pseudo", false)) {
            // Passes the item's current checked state; the icon changes later, when the presenter
            // calls isUserFav.
            mentorPresenter.addRemoveFromFavorite(item.isChecked(), mUser.getUuid());
          } else {
            mDialogsDelegate.showAlert(getString(R.string.message_feature_not_allowed_title), getString(R.string.message_feature_not_allowed_text), getString(R.string.common_signin_button),
                    getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        // Every button closes the dialog; only the positive (sign-in) button also
                        // opens the switch-user screen.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                          mDialogsDelegate.cancelAlertDialog();
                          Navigator.navigateToSwitchUserActivity(context());
                        }
                        mDialogsDelegate.cancelAlertDialog();
                      }
                    });
          }
        }
        return true;
      case R.id.mentor_settings:
        Navigator.navigateToMainActivity(this, "settings");
        return true;
      case android.R.id.home:
        supportFinishAfterTransition();
        return true;
    }
    // Unrecognised items also report as handled, so they are not passed on to the superclass.
    return true;
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    if (active) {
      mDialogsDelegate.showProgressDialog();
    } else {
      mDialogsDelegate.hideProgressDialog();
    }
  }

  @Override
  public void showEmpty() {
    Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showRequestError(ErrorType errorType, String title, String message) {
    // Skipped while the activity is finishing, so no dialog is shown on a closing window.
    if (!isFinishing()) {
      mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          mDialogsDelegate.cancelAlertDialog();
        }
      });
    }
  }

  @Override
  public void showUser(UserResponse user) {
    mUser = user.getUser();
    populateViews();
  }

  @Override
  public void showUserProfile(ProfileResponse response) {
    // The response itself is not read; the screen is redrawn from the stored mUser.
    populateViews();
  }

  @Override
  public void showUserProfile(AccountProfileResponse profileResponse) {

  }

  @Override
  public void getProfileError() {
    Toast.makeText(this, getString(R.string.error_retrieving_profile), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void isUserFav(boolean isFav) {
    // Expects mFavoriteIcon to exist, which is true only after the favourite menu has been
    // inflated.
    mFavoriteIcon.setChecked(isFav);
    mFavoriteIcon.setIcon(isFav ? mFavDrawable : mNotFavDrawable);
  }

  @Override
  public void onItemClick(MentorItemWrapper item, int pos, View view) {
    // The type codes come from setupRecyclerViewItems: 1 is a topic, 2 is an organisation, 3 is
    // the biography. Clicks on type 3 do nothing.
    switch (item.getType()) {
      // Topic item
      case 1:
        // Inside a topic row, only the thumb view endorses; a click anywhere else opens the topic.
        if(view.getId() == R.id.endorsement_thumb){
          if(getResources().getBoolean(R.bool.allow_pseudo_user_endorsement) || !Hawk.get("galretix_user_is_pseudo", false)) {
            if (!mMentorViewingOwnProfile) {
              // Requests the opposite of the current endorsement and passes pos along, so
              // endorsedOrRemoved can update the same row.
              mentorPresenter.endorseRemove(!item.getTopic().isEndorsed(), mUser.getUuid(), item.getTopic().getUuid(), pos);
            } else{
              Snackbar.make(mRecyclerViewItemsMentor, getString(R.string.cant_endorse_yourself), Snackbar.LENGTH_LONG).show();
            }
          } else {
            mDialogsDelegate.showAlert(getString(R.string.message_feature_not_allowed_title), getString(R.string.message_feature_not_allowed_text), getString(R.string.common_signin_button), getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  mDialogsDelegate.cancelAlertDialog();
                  Navigator.navigateToSwitchUserActivity(context());
                }
                mDialogsDelegate.cancelAlertDialog();
              }
            });
          }
        } else {
          Navigator.navigateToTopicActivity(this, item.getTopic().getName(), String.valueOf(item.getTopic().getUuid()));
        }
        break;
      // Organization item
      case 2:
        Navigator.navigateToOrganisationActivity(this, item.getOrganisation().getUuid());
        break;
    }
  }

  @Override
  public void endorsedOrRemoved(String id, boolean endorsed, int pos) {
    // pos must be an index into mentorItemsWrapper. For example, if endorsed is true and the count
    // is 4, the count becomes 5; a removal from 4 makes it 3.
    MentorItemWrapper wrapper = mentorItemsWrapper.get(pos);
    wrapper.getTopic().setEndorsed(endorsed);
    if (endorsed) {
      wrapper.getTopic().setEndorsementCount(wrapper.getTopic().getEndorsementCount() + 1);
    } else {
      wrapper.getTopic().setEndorsementCount(wrapper.getTopic().getEndorsementCount() - 1);
    }
    mentorItemsWrapper.set(pos, wrapper);
    // The whole list goes back to the adapter, not just the changed row.
    mentorItemAdapter.updateAdapter(mentorItemsWrapper);
  }

  @Override
  public void unauthorized() {
    Utils.forceLogout(this);
  }

  @Override
  public void mentorViewingOwnProfile(boolean mentorViewingOwnProfile) {
    mMentorViewingOwnProfile = mentorViewingOwnProfile;
    // INVISIBLE keeps the buttons' layout space, unlike GONE.
    if (mMentorViewingOwnProfile) {
      mFabCall.setVisibility(View.INVISIBLE);
      mFabMessage.setVisibility(View.INVISIBLE);
    } else {
      mFabCall.setVisibility(View.VISIBLE);
      mFabMessage.setVisibility(View.VISIBLE);
    }
  }

  @OnClick(R.id.fab_call)
  void makeACall() {
    if (getResources().getBoolean(R.bool.allow_pseudo_call) || !Hawk.get("galretix_user_is_pseudo", false)) {
      if (!mMentorViewingOwnProfile) {
        // Calls go only to users reported as online; otherwise a toast explains that the call is
        // not possible.
        if (mUser.isOnline()) {
          Navigator.navigateToCallActivity(this, mUser.getUsername(), mUser.getUuid());
        } else {
          Toast.makeText(MentorActivity.this, getString(R.string.cant_call_user), Toast.LENGTH_SHORT).show();
        }
      } else {
        Snackbar.make(mRecyclerViewItemsMentor, getString(R.string.cant_call_yourself), Snackbar.LENGTH_LONG).show();
      }
    } else {
      mDialogsDelegate.showAlert(getString(R.string.message_feature_not_allowed_title), getString(R.string.message_feature_not_allowed_text), getString(R.string.common_signin_button),
              getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    mDialogsDelegate.cancelAlertDialog();
                    Navigator.navigateToSwitchUserActivity(context());
                  }
                  mDialogsDelegate.cancelAlertDialog();
                }
              });
    }
  }

  @OnClick(R.id.fab_message)
  void sendMessage() {
    if (getResources().getBoolean(R.bool.allow_pseudo_chat) || !Hawk.get("galretix_user_is_pseudo", false)) {
      if (!mMentorViewingOwnProfile) {
        // The presenter fetches or opens the private thread and answers through showPrivateThread,
        // which navigates to it.
        mentorPresenter.getPrivateThread(mUser.getUuid());
      } else {
        Snackbar.make(mRecyclerViewItemsMentor, getString(R.string.cant_message_yourself), Snackbar.LENGTH_LONG).show();
      }
    } else {
      mDialogsDelegate.showAlert(getString(R.string.message_feature_not_allowed_title), getString(R.string.message_feature_not_allowed_text), getString(R.string.common_signin_button),
              getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    mDialogsDelegate.cancelAlertDialog();
                    Navigator.navigateToSwitchUserActivity(context());
                  }
                  mDialogsDelegate.cancelAlertDialog();
                }
              });
    }
  }

  private void populateViews() {
    // Lollipop and later get the circular reveal, which builds the list when it ends; older
    // versions show everything and build the list immediately.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      startActivityAnimation();
    } else {
      mAppBar.setVisibility(View.VISIBLE);
      mFabCall.setVisibility(View.VISIBLE);
      mFabMessage.setVisibility(View.VISIBLE);
      showMentorItems();
    }

    setupMentorData();
    // On another user's profile the FABs hide when the app bar collapses and reappear when it is
    // idle or expanded; on the own profile they stay as mentorViewingOwnProfile left them.
    if (!mMentorViewingOwnProfile) {
      mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
          switch (state) {
            case COLLAPSED:
              mFabCall.hide();
              mFabMessage.hide();
              break;
            case IDLE:
              mFabCall.show();
              mFabMessage.show();
              break;
            case EXPANDED:
              mFabCall.show();
              mFabMessage.show();
              break;
          }
        }
      });
    }
  }

  private void setupMentorData() {
    setupToolbar();
    mMentorOnlineIndicator.setSelected(mUser.isOnline());
    // Turns a null URL into an empty string, so Glide is never handed null; the placeholder and
    // error drawables cover a missing picture.
    String picUrl = mUser.getImageUrl() != null && !mUser.getImageUrl().isEmpty() ? mUser.getImageUrl() : "";

    // asBitmap decodes the image as a still bitmap, and DiskCacheStrategy.ALL keeps both the
    // source and the resized image on disk.
    Glide.with(this)
        .load(picUrl)
        .asBitmap()
        .error(R.drawable.ic_profile_placeholder)
        .placeholder(R.drawable.ic_profile_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(mMentorImageView);
  }

  // Reveal animation
  private void startActivityAnimation() {
    // The list is built only after the reveal ends, so the item animation plays on a visible app
    // bar.
    Animator animator = AnimationUtils.circularShowView(mAppBar);
    animator.addListener(new HeippaAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        mAppBar.setVisibility(View.VISIBLE);
        AnimationUtils.showViewByScale(mFabCall);
        AnimationUtils.showViewByScale(mFabMessage);
        showMentorItems();
      }
    });
    animator.start();
  }

  private void showMentorItems() {
    setupRecyclerViewItems();
    // A new adapter is built on each call, and it captures the own-profile flag as it is at that
    // moment.
    mentorItemAdapter = new MentorItemAdapter(mentorItemsWrapper, this, mMentorViewingOwnProfile);
    mentorItemAdapter.setOnMentorListItemClickListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mRecyclerViewItemsMentor.setLayoutManager(layoutManager);
    // Wraps the real adapter so rows slide in from the bottom, with an overshoot at the end.
    SlideInBottomAnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(mentorItemAdapter);
    animationAdapter.setInterpolator(new OvershootInterpolator());
    mRecyclerViewItemsMentor.setAdapter(animationAdapter);
  }

  private void setupRecyclerViewItems() {
    // Order: all organisations, then a single biography row, then all topics. With 2 organisations
    // and 3 topics, positions 0–1 are organisations, 2 is the biography and 3–5 are topics. The
    // biography row is added even when there is no text.
    mentorItemsWrapper = new ArrayList<>();
    if (mUser.getOrganizations() != null && mUser.getOrganizations().size() > 0) {
      for (Organization org : mUser.getOrganizations()) {
        MentorItemWrapper wrapper = new MentorItemWrapper(2, null, org, null, null);
        mentorItemsWrapper.add(wrapper);
      }
    }
    MentorItemWrapper biography = new MentorItemWrapper(3, null, null, null, mUser.getBiography());
    mentorItemsWrapper.add(biography);

    if (mUser.getTopics() != null && mUser.getTopics().size() > 0) {
      for (Topic item : mUser.getTopics()) {
        MentorItemWrapper wrapper = new MentorItemWrapper(1, null, null, item, null);
        mentorItemsWrapper.add(wrapper);
      }
    }
  }

  private void setupToolbar() {
    // The collapsing layout shows the username in upper case, in both the expanded and the
    // collapsed state.
    mCollapsingToolbarLayout.setTitle(mUser.getUsername().toUpperCase());
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // The same font asset, read through the application context, is used for both title states.
    mCollapsingToolbarLayout.setExpandedTitleTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Heavy.ttf"));
    mCollapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Heavy.ttf"));
  }

  @Override
  public void showPrivateThread(ThreadsResponse.Thread response) {
    Navigator.navigateToThreadActivity(this, response);
  }

  @Override
  public Context context() {
    // Returns the activity itself; the dialog callbacks use it for navigation, and the presenter
    // can get a Context through it.
    return this;
  }
}
