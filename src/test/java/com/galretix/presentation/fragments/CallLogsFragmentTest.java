/*
 * A Robolectric test of the call log tab, from seeding the stub to calling back. It writes 20
 * calls between Ida and a mentor straight into the stub state and signs Ida in through Hawk. It
 * then opens the chat section of MainActivity and selects the call log tab. The test checks paging
 * (15 rows first, then all 20 after scrolling), the dialog shown for the newest missed call, and
 * that its positive button opens the call screen for Mia.
 */
package com.galretix.presentation.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.presentation.activities.CallActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.stubserver.StubState;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallLogsFragmentTest {

    /**
     * A single Host drives the activities, and settle() returns whichever activity is in front.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Host mHost = new Host();

    @Test
    public void callLogListsCallsPageByPageAndOffersCallBack() {
        StubState state = Host.server().state();
        // The stub state is edited only while its monitor is held, as the other stub-editing tests
        // do.
        synchronized (state) {
            StubState.User me = state.newUser("Ida", "ida@example.com", true, "ROLE_IDENTIFIED");
            // Tying the api key to the uuid makes it unique to this user. The same key is stored
            // in Hawk below, so the app signs in as Ida.
            me.apikey = "key-" + me.uuid;
            StubState.User mentor = state.newUser("Mia", "mia@example.com", true, "ROLE_MENTOR");
            mentor.online = true;
            // 20 calls, the newest one a missed call from Mia.
            for (int i = 0; i < 20; i++) {
                // Even i is an outgoing call from Ida, odd i is an incoming call from Mia. i = 19
                // is odd, so the newest call (highest created value) is an incoming no-answer call
                // from Mia.
                boolean outgoing = i % 2 == 0;
                state.addCallLog(outgoing ? me.uuid : mentor.uuid, outgoing ? mentor.uuid : me.uuid,
                        i == 19 ? "no-answer" : "completed").created = 1746000000L + i;
            }
            // These Hawk keys sign the app in as Ida, a non-pseudo user, without going through the
            // login screens.
            Hawk.put("galretix_user_apikey", me.apikey);
            Hawk.put("galretix_user_is_pseudo", false);
        }
        mHost.start(new Intent(mApp, MainActivity.class).setAction(MainActivity.ACTION_CHAT));
        AppCompatActivity main = (AppCompatActivity) mHost.settle();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        CallLogsFragment calls = null;
        // The call log fragment is a child of the fragment in content_main, so it is looked up
        // through that fragment's child manager.
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.content_main)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof CallLogsFragment) calls = (CallLogsFragment) f;
        }
        RecyclerView list = calls.mRecyclerView;
        // The first page holds 15 of the 20 calls. Scrolling to row 14, the last loaded one,
        // fetches the remaining 5.
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollToPosition(14);
        mHost.settle();
        assertEquals(20, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        mHost.settle();
        // Row 0 holds the newest call, the missed one from Mia.
        assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        list.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message is built from the call's direction and its status in upper case.
        assertEquals("Incoming call status was NO-ANSWER", shadowOf(dialog).getMessage().toString());
        assertEquals(mApp.getString(R.string.chat), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Grants the microphone permission and adds a proximity sensor before calling back, so the
        // call screen is expected to open at once.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf((SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button calls back, and the call screen must show Mia with the hang-up
        // button visible.
        CallActivity call = (CallActivity) mHost.settle();
        assertEquals("Mia", ((TextView) call.findViewById(R.id.user_name_caller)).getText().toString());
        assertTrue(call.findViewById(R.id.hangup_action_fab).isShown());
    }
}
