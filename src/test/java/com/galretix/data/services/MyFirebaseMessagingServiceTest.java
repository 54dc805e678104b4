/*
 * Drives the messaging service with push intents built by hand. For Twilio voice pushes, the test
 * reads the result from the activity that Host settles on. For chat pushes, it reads the result
 * from the notification, the badge broadcast and the EventBus events. Before each test, the device
 * gets a proximity sensor and the record-audio permission. An identified user is signed in by
 * apikey, and a mentor caller is created whose call identity the pushes carry.
 */
package com.galretix.data.services;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.presentation.activities.CallActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.stubserver.StubState;
import com.galretix.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<BaseEvent> mEvents = new ArrayList<>();
    private final Host mHost = new Host();
    private String mCaller;

    /**
     * Collects every BaseEvent posted while this test is registered, and deliver registers it only
     * around a single service run.
     */
    @Subscribe
    public void on(BaseEvent event) {
        mEvents.add(event);
    }

    @Before
    public void signInOnPhoneWithMicrophone() {
        // Gives the call flow a proximity sensor and a granted record-audio permission, as a phone
        // with a microphone would have.
        shadowOf((SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StubState state = Host.server().state();
        synchronized (state) {
            StubState.User me = state.newUser("Ida", "ida@example.com", true, "ROLE_IDENTIFIED");
            me.apikey = "key-" + me.uuid;
            StubState.User caller = state.newUser("Mia", "mia@example.com", true, "ROLE_MENTOR");
            // The identity is the hex of the name, an underscore, then the uuid with its dashes
            // turned into underscores. For example, "Mia" becomes "4d6961_…".
            // Utils.getUserNameFromIdentifier cuts at the first underscore, finds even-length hex
            // and decodes it back to "Mia".
            mCaller = Utils.stringToHex(caller.username) + "_" + caller.uuid.replace("-", "_");
            Hawk.put("galretix_user_apikey", me.apikey);
        }
    }

    /** Delivers a Twilio call push the way FCM does and returns the screen it leads to. */
    private Activity push(String type, String callSid) {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "twilio").putExtra("twi_account_sid", "AC-galretix")
                .putExtra("twi_message_type", type).putExtra("twi_call_sid", callSid)
                .putExtra("twi_from", "client:" + mCaller).putExtra("twi_to", "client:me");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // settle returns the top activity, or null once every screen has finished.
        return mHost.settle();
    }

    @Test
    public void incomingCallOpensCallScreenWithCallerAndAcceptConnects() {
        Activity call = push("twilio.voice.call", "CA" + UUID.randomUUID());
        assertTrue(call instanceof CallActivity);
        assertEquals("Mia", ((TextView) call.findViewById(R.id.user_name_caller)).getText().toString());
        assertTrue(call.findViewById(R.id.answer_call_fab).isShown());
        call.findViewById(R.id.answer_call_fab).performClick();
        mHost.settle();
        assertTrue(call.findViewById(R.id.hangup_action_fab).isShown());
        // After answering, the answer button is gone and the call screen stays open.
        assertFalse(call.findViewById(R.id.answer_call_fab).isShown() || call.isFinishing());
    }

    @Test
    public void incomingCallOpensCallScreenWhenTheTokenRequestFails() {
        // With the server stopped, every request fails, yet the caller's name still appears
        // because it is decoded from the push's identity.
        Host.stopServer();
        Activity call = push("twilio.voice.call", "CA" + UUID.randomUUID());
        assertTrue(call instanceof CallActivity);
        assertEquals("Mia", ((TextView) call.findViewById(R.id.user_name_caller)).getText().toString());
    }

    @Test
    public void declinedOrCancelledIncomingCallClosesTheScreen() {
        Activity call = push("twilio.voice.call", "CA-declined");
        call.findViewById(R.id.decline_call_fab).performClick();
        // Declining finishes the call screen, and Host pops it, which leaves no activity.
        assertNull(mHost.settle());

        assertTrue(push("twilio.voice.call", "CA-cancelled") instanceof CallActivity);
        // A cancel push with the same call sid closes the screen that was opened for that call.
        assertNull(push("twilio.voice.cancel", "CA-cancelled"));
    }

    @Test
    public void chatPushShowsTheNotificationUpdatesTheBadgeAndPostsTheEvent() {
        // The device's launcher, which takes badge counts by broadcast.
        launcher(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        // Registers the same fake launcher for the badge broadcast, so the service finds a
        // receiver for the count.
        launcher(new Intent("android.intent.action.BADGE_COUNT_UPDATE"));
        Notification shown = deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "fcm")
                .putExtra("_thread_uuid", "th-trip").putExtra("_title", "Trip").putExtra("_body", "See you at six")
                .putExtra("_badge", "3"));

        assertEquals("Trip", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See you at six", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        List<Intent> broadcasts = shadowOf(mApp).getBroadcastIntents();
        int badges = broadcasts.size();
        // The last broadcast carries the "_badge" value of 3, parsed from its string extra.
        assertEquals(3, broadcasts.get(badges - 1).getIntExtra("badge_count", 0));
        assertEquals(1, mEvents.size());
        // Exactly one event is posted for a push that names a thread.
        assertEquals(10001, mEvents.get(0).getType());

        // Without a thread: the notification only.
        shown = deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("_body", "Doors open at nine")
                .putExtra("_badge", "5"));
        // The second notification is read under the same id 1 as the first.
        assertEquals("Doors open at nine", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, mEvents.size());
        // The broadcast count is unchanged, so a push without a thread sends no badge broadcast
        // and posts no event.
        assertEquals(badges, shadowOf(mApp).getBroadcastIntents().size());
    }

    /** Starts the service with the push, as FCM does, and returns the notification it shows. */
    private Notification deliver(Intent push) {
        // Registering only around the service run keeps events from setup or other pushes out of
        // mEvents.
        EventBus.getDefault().register(this);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        EventBus.getDefault().unregister(this);
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private void launcher(Intent handled) {
        // A ResolveInfo for a made-up launcher package makes the package manager resolve the given
        // intent to it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.launcher";
        info.activityInfo.name = "com.example.launcher.Home";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(handled, info);
    }
}
