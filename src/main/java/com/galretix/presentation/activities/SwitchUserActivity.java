/*
 * Screen that offers signing out of the current account. onCreate inflates the layout, binds the
 * views, sets up the toolbar and applies Lato fonts. logout is wired to the logout button and
 * calls the remote user service off the main thread. When that call completes, it resets the
 * stored role flags and deletes the stored identity, credentials and active duty data. It then
 * cancels availability jobs, empties the local thread and message stores, and opens the splash
 * screen. Back and the toolbar up arrow both simply finish the activity.
 */
package com.galretix.presentation.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.Navigator;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SwitchUserActivity extends AppCompatActivity {

    private static final String TAG = SwitchUserActivity.class.getSimpleName();

    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    Toolbar mToolbar;
    TextView mToolbarTitle;
    TextView mInfoTitle;
    TextView mInfoText;
    TextView mLogoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks views up in the
        // window.
        setContentView(R.layout.activity_switch_user);

        // Log Logger Initialization
        Timber.tag(TAG);

        // Bind views.
        ButterKnife.bind(this);

        // Set toolbar.
        setToolbar();

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

        // setToolbar ran before LatoHeavy was loaded and so passed a null typeface; this call is
        // what gives the title the heavy font.
        mToolbarTitle.setTypeface(LatoHeavy);
        mInfoTitle.setTypeface(LatoRegular);
        mInfoText.setTypeface(LatoRegular);
        mLogoutButton.setTypeface(LatoRegular);
    }

    /**
     * Runs when the logout button is clicked. Local state is cleared only in onComplete. onNext
     * does nothing; onError says the logout failed, and the user stays signed in on this device.
     */
    void logout(){
        // The request runs on a new thread and its results arrive on the main thread, which the
        // Toast and navigation need. safeSubscribe wraps the observer so that exceptions thrown
        // from its callbacks are routed instead of escaping.
        new HeippaRetrofitApi().getUserService().logout()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<String>() {
                    // The Disposable is not kept, so nothing here cancels the call if the screen
                    // closes first.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // Role flags are set to false rather than deleted, so later reads of them
                        // return false.
                        Hawk.put("galretix_user_is_mentor", false);
                        Hawk.put("galretix_user_is_identified", false);
                        Hawk.put("galretix_user_is_pseudo", false);
                        Hawk.put("galretix_user_is_admin", false);
                        Hawk.delete("galretix_user_uuid");
                        Hawk.delete("galretix_user_apikey");
                        Hawk.delete("galretix_user_username");
                        Hawk.delete("galretix_user_email");

                        Hawk.delete("active_end_time");
                        Hawk.delete("active_duty_id");
                        // Cancelling the jobs alongside deleting the active duty keys leaves no
                        // scheduled availability work for the signed-out user.
                        AlarmAvailabilityUtils.cancelJobs(getApplicationContext());
                        new MessagesThreadsRepository().remove(new AllThreadsSpecification());
                        new MessagesRepository().remove(new AllMessagesSpecification());
                        // Navigation uses the application context, and this activity is not
                        // finished in this callback.
                        Navigator.navigateToSplashActivity(getApplicationContext());
                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // All stored data is left as it was.
                        Timber.e(e);
                        Toast.makeText(SwitchUserActivity.this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, which finishes the activity; the superclass
        // result is still returned.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setToolbar(){
        // The empty title hides the default toolbar title, so only the custom TextView shows text.
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.switch_title));
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
