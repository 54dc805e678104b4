/*
 * Hosts the app's main screens behind a bottom navigation bar, swapping one fragment into the
 * content area per tab and adjusting the toolbar title, header image, search view and QR button to
 * match. The first tab comes from the launching intent's action and is applied once the views are
 * laid out. A MainPresenter follows the lifecycle and reports unread message counts, drawn as a
 * badge on the chat tab and on the launcher icon, and request errors, which close the activity. On
 * creation, a stored magic login token triggers a wipe of local data and a restart from the splash
 * screen. The height getters answer ScheduleFragment's laid-out listener interface.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewMain;
import com.galretix.presentation.customViewHelpers.BottomNavigationHelper;
import com.galretix.presentation.fragments.ConversationsFragment;
import com.galretix.presentation.fragments.FavoritesFragment;
import com.galretix.presentation.fragments.ScheduleFragment;
import com.galretix.presentation.fragments.SettingsFragment;
import com.galretix.presentation.fragments.UsersFragment;
import com.galretix.presentation.presenters.MainPresenter;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements
    BottomNavigationView.OnNavigationItemSelectedListener,
    IViewMain,
    ScheduleFragment.OnActivityLaidOutListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Intent actions understood when choosing the starting tab; a missing or unknown action starts
     * on search.
     */
    public static final String ACTION_FAVORITES = "favorites";
    public static final String ACTION_CHAT = "chat";
    public static final String ACTION_SEARCH = "search";
    public static final String ACTION_SETTINGS = "settings";


    ImageView mTitleImageView;

    BottomNavigationView mBottomNavigationView;

    TextView mSearchButton;

    ImageButton mShowQrButton;

    TextView mToolbarTitle;

    Toolbar mToolbar;

    CollapsingToolbarLayout mCollapsingToolbarLayout;

    ImageView mBackgroundImage;

    AppBarLayout mAppBar;

    View searchView;

    private FragmentManager mSupportFragmentManager;

    private MainPresenter mPresenter;

    /**
     * One badge view is reused and bound to the chat tab each time a positive count arrives.
     */
    private QBadgeView mBadge;

    private DialogsDelegate mDialogsDelegate;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mSupportFragmentManager = getSupportFragmentManager();
        mPresenter = new MainPresenter(MainActivity.this);
        mDialogsDelegate = new DialogsDelegate(MainActivity.this);
        // setupViews posts the initial tab selection, so no fragment is loaded until after
        // onCreate returns.
        setupViews();
        mBadge = new QBadgeView(this);
        mSearchButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
        // Runs last, after the views and presenter exist, and may send the user to the splash
        // screen while this activity is still being created.
        checkMagicLogin();
    }

    /**
     * If a magic login token is stored, clears the local data except that token
     * and restarts from the splash screen
     */
    private void checkMagicLogin() {
        // Hawk must be initialised before get; it is built here with default settings.
        Hawk.init(this).build();
        String token = Hawk.get("magic_login_token");
        if (token != null) {
            // With a token stored, every key is erased and only the token is written back, so
            // afterwards it is the sole stored key.
            Hawk.deleteAll();
            // Needed to preserve this value
            Hawk.put("magic_login_token", token);
            // Scheduled availability jobs, stored messages and stored threads are cleared too, so
            // nothing from the previous session survives the restart.
            AlarmAvailabilityUtils.cancelJobs(this);
            new MessagesRepository().remove(new AllMessagesSpecification());
            new MessagesThreadsRepository().remove(new AllThreadsSpecification());
            Navigator.navigateToSplashActivity(this);
        }
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            // The change listener is removed on every pause and onResume requests unread messages
            // again, so the count is refreshed each time the screen returns.
            mPresenter.removeChangeListener();
            mPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.tag(TAG);
        if (mPresenter != null) {
            mPresenter.wakeUp();
            checkForUnReadMessages();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Marking the item checked here matters when this is called from code rather than by a
        // tap, as setupViews does.
        item.setChecked(true);
        return selectScreen(item.getItemId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first; only an empty stack reaches the exit
        // prompt or default handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (isTaskRoot()) {
            mDialogsDelegate.showAlert(getString(R.string.exit_title), getString(R.string.exit_message), getString
                    (android.R.string.ok), getString(android.R.string.cancel), "", true, false, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Calls the superclass method so default back handling runs
                                // without showing this dialog again.
                                MainActivity.super.onBackPressed();
                            } else {
                                dialog.cancel();
                            }
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }


    void showQr() {
        // The QR screen gets the stored user id and username, each empty when nothing is stored.
        Navigator.navigateToQrCodeActivity(this, Hawk.get("galretix_user_uuid", ""),
                getString(R.string.qrshow_personal_title), Hawk.get("galretix_user_username", ""), null);
    }

    @Override
    public void showUnreadMessagesCounter(long count) {
        View targetView = mBottomNavigationView.findViewById(R.id.chat_item);
        // Example: a count of 3 shows 3 at the top end of the chat tab and sets the launcher badge
        // to 3; a count of 0 hides the badge with animation and removes the launcher count. The
        // long count is narrowed to int for both.
        if (count > 0) {
            mBadge.setBadgeNumber((int) count).setBadgeGravity(Gravity.END | Gravity.TOP).bindTarget(targetView);
            ShortcutBadger.applyCount(getApplicationContext(), (int) count);
        } else {
            mBadge.hide(true);
            ShortcutBadger.removeCount(getApplicationContext());
        }
    }

    @Override
    public void showRequestError(ErrorType type, String title, String message) {
        // The presenter's own title and message are shown, and dismissing the error closes this
        // activity.
        mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialogsDelegate.cancelAlertDialog();
                MainActivity.this.finish();
            }
        });
    }

    void openSearch() {
        Navigator.navigateToSearchActivity(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    private void setupToolbar() {
        // Titles are cleared on both the toolbar and the collapsing layout so only mToolbarTitle
        // shows text.
        mToolbar.setTitle("");
        mToolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf"));
        mCollapsingToolbarLayout.setTitle("");
        setSupportActionBar(mToolbar);
    }

    @Override
    public Context context() {
        return this;
    }

    private void handleScreenSelection(View view, Fragment fragment, String title, int visibility) {
        // The header image always takes this visibility; the QR button takes it only when
        // show_personal_qr_code is true, and otherwise keeps the GONE set in setupViews.
        view.setVisibility(visibility);
        if (getResources().getBoolean(R.bool.show_personal_qr_code)) {
            mShowQrButton.setVisibility(visibility);
        }
        showHideTitles(fragment, title, visibility);
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    private void showHideTitles(Fragment fragment, String title, int visibility) {
        mToolbarTitle.setText(title);
        // The search view follows the header image, so both show only on the search tab.
        searchView.setVisibility(visibility);
        Navigator.loadFragment(R.id.content_main, mSupportFragmentManager, fragment, false, title);
        // Expands the app bar without animation so each newly loaded tab starts with the full
        // header.
        mAppBar.setExpanded(true, false);
    }

    private boolean selectScreen(int itemId) {
        // Every branch returns true, so the selected item always stays checked.
        switch (itemId) {
            case R.id.chat_item:
                handleScreenSelection(mTitleImageView, new ConversationsFragment(),
                        getString(R.string.history).toUpperCase(), View.GONE);
                return true;
            case R.id.favorite_item:
                handleScreenSelection(mTitleImageView, new FavoritesFragment(),
                        getString(R.string.favorites).toUpperCase(), View.GONE);
                return true;
            case R.id.search_item:
                // Only the search tab shows the header image, search view and QR button, and it
                // keeps an empty title.
                handleScreenSelection(mTitleImageView, UsersFragment.newInstance(null, null), "", View.VISIBLE);
                return true;
            case R.id.settings_item:
                handleScreenSelection(mTitleImageView, new SettingsFragment(),
                        getString(R.string.settings_item).toUpperCase(), View.GONE);
                return true;
            default:
                // Any other item id loads ScheduleFragment with no title and the header hidden.
                handleScreenSelection(mTitleImageView, new ScheduleFragment(), "", View.GONE);
                return true;
        }
    }

    /**
     * Fetches all the unread messages from the database
     */
    private void checkForUnReadMessages() {
        mPresenter.getUnreadMessages();
    }

    private void setupViews() {
        setupToolbar();

        mBottomNavigationView.setOnNavigationItemSelectedListener(MainActivity.this);

        BottomNavigationHelper.disableShiftMode(mBottomNavigationView);

        mShowQrButton.setVisibility(getResources().getBoolean(R.bool.show_personal_qr_code) ? View.VISIBLE : View.GONE);

        // Posting to the view's queue defers the selection until the view is attached and laid
        // out, so the fragment transaction happens after onCreate completes.
        mTitleImageView.post(new Runnable() {
            @Override
            public void run() {
                // Search is the fallback when the intent has no action or an unrecognised one.
                MenuItem item = mBottomNavigationView.getMenu().findItem(R.id.search_item);
                // Checks which action the intent needs
                if (getIntent() != null && getIntent().getAction() != null) {
                    switch (getIntent().getAction()) {
                        case ACTION_FAVORITES:
                            item = mBottomNavigationView.getMenu().findItem(R.id.favorite_item);
                            break;
                        case ACTION_SEARCH:
                            item = mBottomNavigationView.getMenu().findItem(R.id.search_item);
                            break;
                        case ACTION_CHAT:
                            item = mBottomNavigationView.getMenu().findItem(R.id.chat_item);
                            break;
                        case ACTION_SETTINGS:
                            item = mBottomNavigationView.getMenu().findItem(R.id.settings_item);
                            break;
                        default:
                            break;
                    }
                }
                onNavigationItemSelected(item);
            }
        });

    }

    @Override
    public int getToolbarHeight() {
        // Measured heights are 0 before the first measure pass, so callers must wait for layout
        // before using these values.
        return mToolbar.getMeasuredHeight();
    }

    @Override
    public int getBottomNavigationBarHeight() {
        return mBottomNavigationView.getMeasuredHeight();
    }

    @Override
    public int getContainerHeight() {
        // Looked up by id on each call rather than kept in a field.
        return findViewById(R.id.content_main).getMeasuredHeight();
    }
}
