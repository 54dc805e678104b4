package com.galretix.data.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.galretix.data.events.BaseEvent;
import com.galretix.presentation.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final List<BaseEvent> mEvents = new ArrayList<>();
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Subscribe
    public void on(BaseEvent event) {
        mEvents.add(event);
    }

    @Test
    public void chatPushShowsTheNotificationUpdatesTheBadgeAndPostsTheEvent() {
        // The device's launcher, which takes badge counts by broadcast.
        launcher(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        launcher(new Intent("android.intent.action.BADGE_COUNT_UPDATE"));
        Notification shown = deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "fcm")
                .putExtra("_thread_uuid", "th-trip").putExtra("_title", "Trip").putExtra("_body", "See you at six")
                .putExtra("_badge", "3"));

        assertEquals("Trip", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See you at six", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        List<Intent> broadcasts = shadowOf(mApp).getBroadcastIntents();
        int badges = broadcasts.size();
        assertEquals(3, broadcasts.get(badges - 1).getIntExtra("badge_count", 0));
        assertEquals(1, mEvents.size());
        assertEquals(10001, mEvents.get(0).getType());

        // Without a thread: the notification only.
        shown = deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("_body", "Doors open at nine")
                .putExtra("_badge", "5"));
        assertEquals("Doors open at nine", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, mEvents.size());
        assertEquals(badges, shadowOf(mApp).getBroadcastIntents().size());
    }

    /** Starts the service with the push, as FCM does, and returns the notification it shows. */
    private Notification deliver(Intent push) {
        EventBus.getDefault().register(this);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        EventBus.getDefault().unregister(this);
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private void launcher(Intent handled) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.launcher";
        info.activityInfo.name = "com.example.launcher.Home";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(handled, info);
    }
}
