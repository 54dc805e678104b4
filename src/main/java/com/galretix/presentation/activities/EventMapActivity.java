/*
 * Shows an osmdroid map centered on a fixed point at zoom 15, with six named places. Each place is
 * drawn as a pin plus a separate text label just below it. onCreate loads the osmdroid
 * configuration before the layout with the MapView is inflated, reads an optional event name for
 * the toolbar, binds views, sets up the map and adds the markers. onResume and onPause forward to
 * the map so its lifecycle follows the activity's. Two helpers at the end look up a key in
 * parallel arrays and return the matching value or position.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import timber.log.Timber;

public class EventMapActivity extends AppCompatActivity {
    private static final String TAG = EventMapActivity.class.getSimpleName();
    public static final String EVENT_NAME = "event_name";
    private Typeface LatoRegular;
    private Typeface LatoHeavy;
    private String eventName;
    MapView map = null;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context ctx = getApplicationContext();
        Configuration.getInstance()
                .load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

        setContentView(R.layout.activity_event_map);
        if( getIntent().hasExtra(EVENT_NAME) && getIntent().getStringExtra(EVENT_NAME) != null) {
            eventName = getIntent().getStringExtra(EVENT_NAME);
        }


        Timber.tag(TAG);
        ButterKnife.bind(this);

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");
        setToolbar();

        // The map view is found directly rather than through the ButterKnife binding.
        map = findViewById(R.id.event_map);
        // MAPNIK is the standard OpenStreetMap tile style.
        map.setTileSource(TileSourceFactory.MAPNIK);
        // Zoom buttons are turned off, and pinch gestures handle zooming and panning instead.
        map.setBuiltInZoomControls(false);
        map.setMultiTouchControls(true);
        IMapController mapController = map.getController();
        mapController.setZoom(15.00);
        // GeoPoint takes latitude first, then longitude.
        GeoPoint startPoint = new GeoPoint(60.4646097, 26.9450907);
        mapController.setCenter(startPoint);


        // This static flag affects every Marker in the process. It makes markers with a null icon
        // draw their title as text, which the label markers in addMarker rely on.
        Marker.ENABLE_TEXT_LABELS_WHEN_NO_IMAGE = true;

        // Each call adds two overlays, so these six calls put twelve markers on the map.
        addMarker("Summer Hotel Katarina", 60.4561197, 26.947729);
        addMarker("Vellamo Maritime Centre", 60.472291, 26.944759);
        addMarker("VPK-talo / Closing Gala", 60.464707, 26.945828);
        addMarker("Meriniemi Restaurant (Founders Dinner)", 60.457845, 26.950578);
        addMarker("Market Square Paussi (PCC TOP 10)", 60.467259, 26.945923);
        addMarker("Sapokka Harbour (Cruise)", 60.460475, 26.950798);
    }

    /**
     * Adds a pin marker and a separate text label marker just below it.
     * @param markerTitle title of the marker to be displayed on the map
     * @param lat latitude of the marker (location)
     * @param lon longitude of the marker (location)
     */
    private void addMarker(String markerTitle, Double lat, Double lon) {
        Marker marker = new Marker(map);
        marker.setPosition(new GeoPoint(lat, lon));
        marker.setTitle(markerTitle);
        // The bottom-center anchor places the pin's tip on the location.
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        marker.setIcon(getResources().getDrawable(R.drawable.map_marker));
        map.getOverlays().add(marker);

        Marker labelMarker = new Marker(map);
        // The background is fully transparent, so only the label text is drawn.
        labelMarker.setTextLabelBackgroundColor(Color.TRANSPARENT);
        labelMarker.setTextLabelFontSize(30);
        labelMarker.setTitle(markerTitle);
        // A left-top anchor makes the label start at its point and extend right and down.
        labelMarker.setAnchor(Marker.ANCHOR_LEFT, Marker.ANCHOR_TOP);
        // With no icon and the text-label flag set above, osmdroid draws the title itself as the
        // marker.
        labelMarker.setIcon(null);
        // Latitude is reduced by 0.0003 degrees, which is about 33 m south (one degree is about
        // 111 km), so the label sits just under the pin.
        labelMarker.setPosition(new GeoPoint(lat - 0.0003, lon));
        map.getOverlays().add(labelMarker);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Resumes the map view's own processing along with the activity.
        map.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pauses the map view together with the activity.
        map.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void setToolbar(){
        mToolbar.setTitle("");
        mToolbarTitle.setText(eventName);
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * @return the value in the values array that is at the index of the key in the keys array,
     * or the first value if the key is not found.
     */
    private String getItemByKey(String key, String[] keys, String[] values){
        // The loop does not stop at the first match, so the last match wins. For key "b", keys
        // {a,b,b} and values {x,y,z}, the result is z. With no match, the result is values[0], so
        // values must be non-empty and at least as long as keys.
        String value = values[0];
        for(int i=0; i< keys.length; i++)
            if(key.equals(keys[i]))
                value = values[i];

        return value;
    }

    /**
     * @return the index of the key in the keys array, or 0 if it is not found.
     */
    private int getKeyPositionByString(String key, String[] keys){
        // The last matching index is returned. For example, "b" in {a,b,b} gives 2. A match at
        // position 0 also returns 0, so the result alone cannot tell that case apart from no
        // match.
        int position = 0;
        for(int i=0; i< keys.length; i++)
            if(key.equals(keys[i]))
                position = i;

        return position;
    }
}
