/*
 * Tests that the schedule's map item opens the selected event's pictures, one per tab. It signs a
 * user in, stores a selected event uuid in Hawk, opens the main activity and switches the bottom
 * navigation to the schedule. It then fires the toolbar's map item. On the pictures screen each
 * tab is selected in turn, and the centre pixel of the shown bitmap is classed by its strongest
 * colour channel. NATIVE graphics mode is used so that decoded bitmaps hold real pixels to sample.
 */
package com.galretix.presentation.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventImagesActivityTest {

    @Test
    public void scheduleMapItemOpensTheEventPicturesOneATab() {
        TestUsers.signIn(Host.server().user("Lena"));
        // The schedule and the pictures screen show this event.
        Hawk.put("galretix_selected_event_uuid", "e-summit");
        Host host = new Host();
        MainActivity main = (MainActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.schedule_item);
        host.settle();
        // The schedule's map item opens the pictures while show_event_map is off.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.event_map_item).isVisible());
        // Runs the item's action as a tap would, and the pictures activity is expected to follow.
        menu.performIdentifierAction(R.id.event_map_item, 0);
        EventImagesActivity activity = (EventImagesActivity) host.settle();
        assertEquals("Galretix Summit", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ImageView image = activity.findViewById(R.id.image_event);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            host.settle();
            Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // Only the centre pixel is sampled. It is red if red beats both other channels,
            // otherwise green if green beats blue, otherwise blue; a pure blue pixel (0, 0, 255)
            // gives blue.
            int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            int red = Color.red(pixel), green = Color.green(pixel), blue = Color.blue(pixel);
            shown.add(tabs.getTabAt(i).getText() + " " + (red > green && red > blue ? "red" : green > blue ? "green" : "blue"));
        }
        // The stand-in's event1..3.png are plain red, blue and green.
        assertEquals(List.of("Floor plan red", "Programme blue", "Venue green"), shown);
    }
}
