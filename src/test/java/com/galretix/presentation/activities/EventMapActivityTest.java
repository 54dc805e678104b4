/*
 * Tests that the event map shows each place as a pair of markers, a pin and a label with the same
 * title. @Config installs a shadow of ZoomButtonsController whose enable calls do nothing, so the
 * map view can be inflated. The network is removed and the map is opened through Navigator. The
 * map's overlays are then walked two at a time to collect the place titles in order.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ZoomButtonsController;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventMapActivityTest.ShadowZoomButtons.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventMapActivityTest {

    /**
     * Robolectric's own shadow skips the controller's constructor, which builds its zoom buttons,
     * but not the calls that enable them (the map view makes them when it is inflated).
     */
    @Implements(ZoomButtonsController.class)
    public static class ShadowZoomButtons extends ShadowZoomButtonsController {
        /**
         * Left empty, so enabling zoom-in during inflation does nothing.
         */
        @Implementation
        protected void setZoomInEnabled(boolean enabled) {
        }

        /**
         * Left empty for the same reason as zoom-in.
         */
        @Implementation
        protected void setZoomOutEnabled(boolean enabled) {
        }
    }

    @Test
    public void mapShowsEachPlaceAsPinWithLabel() {
        // Offline: the map's tile provider must not fetch tiles from outside hosts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host host = new Host();
        // Starts the map activity from the application context; settle() returns it so its map
        // view can be read.
        Navigator.navigateToEventMapActivity(RuntimeEnvironment.getApplication(), "Galretix Summit");
        MapView map = host.settle().findViewById(R.id.event_map);
        List<Overlay> overlays = map.getOverlays();
        List<String> places = new ArrayList<>();
        // Overlays come in pairs: even index the pin, the next index its label. The label has the
        // same title and sits 0.0003 degrees of latitude below the pin, within 1e-9.
        for (int i = 0; i < overlays.size(); i += 2) {
            Marker pin = (Marker) overlays.get(i), label = (Marker) overlays.get(i + 1);
            assertEquals(pin.getTitle(), label.getTitle());
            assertEquals(pin.getPosition().getLatitude() - 0.0003, label.getPosition().getLatitude(), 1e-9);
            places.add(pin.getTitle());
        }
        // Six places times two markers each gives 12 overlays.
        assertEquals(12, overlays.size());
        assertEquals(List.of("Summer Hotel Katarina", "Vellamo Maritime Centre", "VPK-talo / Closing Gala",
                "Meriniemi Restaurant (Founders Dinner)", "Market Square Paussi (PCC TOP 10)",
                "Sapokka Harbour (Cruise)"), places);
    }
}
