/*
 * Shows one event image at a time, chosen through tabs. There is one tab per entry in a
 * string-array resource of titles and a parallel array of image URLs indexed by tab position.
 * onCreate loads the osmdroid configuration, reads an optional event name for the toolbar, binds
 * views, builds the tabs, registers itself as tab listener and shows the first image. Selecting or
 * reselecting a tab loads the URL at that position into the single image view with Glide. Both the
 * up arrow and back finish the activity.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;

import org.osmdroid.config.Configuration;

import timber.log.Timber;

public class EventImagesActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private static final String TAG = EventMapActivity.class.getSimpleName();
    /**
     * Intent extra key for the toolbar title. When the extra is absent or null, eventName stays
     * null and the title view shows no text.
     */
    public static final String EVENT_NAME = "event_name";
    private Typeface LatoRegular;
    private Typeface LatoHeavy;
    private String eventName;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.image_event)
    ImageView eventImage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context ctx = getApplicationContext();
        // Loads osmdroid settings from the default shared preferences.
        Configuration.getInstance()
                .load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

        setContentView(R.layout.activity_event_images);
        if( getIntent().hasExtra(EVENT_NAME) && getIntent().getStringExtra(EVENT_NAME) != null) {
            eventName = getIntent().getStringExtra(EVENT_NAME);
        }


        Timber.tag(TAG);
        ButterKnife.bind(this);

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");
        setToolbar();
        String[] eventImageTitles = getResources().getStringArray(R.array.event_image_titles);
        // Tab order follows the titles array, so tab i shows URL i in showImage. The URL array
        // needs at least as many entries as there are tabs, or showImage throws
        // ArrayIndexOutOfBoundsException.
        for (String dynamicTab : eventImageTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(dynamicTab));
        }
        // The listener is attached only after the tabs exist, so the first image is requested
        // explicitly on the next line.
        tabLayout.addOnTabSelectedListener(this);
        showImage(0);
    }

    /**
     * Display the image of the event in the specified index in the string array.
     * @param index index to the event images
     */
    private void showImage(int index){
        // The array is read from resources again on every call. The index comes straight from the
        // tab position.
        String[] eventImagesUrls = getResources().getStringArray(R.array.event_image_urls);
        // asBitmap loads the image as a still bitmap. DiskCacheStrategy.ALL caches both the
        // downloaded source and the resized result, so going back to a tab can reuse the disk
        // copy.
        Glide.with(this)
                .load(eventImagesUrls[index])
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(eventImage);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showImage(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab loads its image again.
        showImage(tab.getPosition());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){

        switch (menuItem.getItemId()) {
            // The up arrow enabled in setToolbar arrives as android.R.id.home and closes the
            // screen the same way back does.
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the default back handling.
        finish();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void setToolbar(){
        // Blanks the built-in title so only the custom title view shows the event name.
        mToolbar.setTitle("");
        mToolbarTitle.setText(eventName);
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        // getSupportActionBar may return null, hence the check before enabling the up arrow.
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
