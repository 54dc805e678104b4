/*
 * Exercises MainActivity end to end, starting with a login that signs Nina in through a
 * login-token link opened in SplashScreenActivity. The tests check which fragment fills
 * content_main for each action and each bottom tab, the chat tab's unread badge, and the launcher
 * badge broadcast. They also cover the search and QR buttons and the exit confirmation on back.
 * The shown helper finds the current fragment and also asserts its view is on screen, so every
 * fragment check is a visibility check too. In this file the server's state is only read or
 * written while holding that object's lock.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.data.local.model.Message;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.presentation.fragments.CallLogsFragment;
import com.galretix.presentation.fragments.ConversationsFragment;
import com.galretix.presentation.fragments.FavoritesFragment;
import com.galretix.presentation.fragments.MessageThreadsFragment;
import com.galretix.presentation.fragments.ScheduleFragment;
import com.galretix.presentation.fragments.SettingsFragment;
import com.galretix.presentation.fragments.UsersFragment;
import com.galretix.utils.Navigator;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * login, settle and current all go through this one Host, so the activity it tracks is the one
     * the assertions use.
     */
    private final Host mHost = new Host();
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Logs Nina in through a login link as the splash screen does; every login ends on MainActivity. */
    private MainActivity login() {
        // The token is registered before the link opens, and the link's logintoken parameter must
        // match this key for the splash screen's login to succeed.
        synchronized (Host.server().state()) {
            Host.server().state().loginTokens.put("login-main", "nina@example.com");
        }
        mHost.start(new Intent(mApp, SplashScreenActivity.class).setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://galretix.example/login?logintoken=login-main")));
        // settle returns the activity left in front once the splash screen's work is done; the
        // cast fails if login ends anywhere other than MainActivity.
        return (MainActivity) mHost.settle();
    }

    /**
     * Looks up the fragment in content_main and fails unless its view is shown, so a fragment that
     * is attached but hidden does not pass.
     */
    private static Fragment shown(Activity main) {
        Fragment fragment = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(fragment.getView().isShown());
        return fragment;
    }

    @Test
    public void opensOnTheTabTheActionNamesAndEachTabOpensWhenTapped() {
        // Counted before login so the later check proves this login recorded at least one new
        // APP_START.
        long starts = appStarts();
        MainActivity main = login();
        assertTrue(shown(main) instanceof UsersFragment);
        assertTrue(appStarts() > starts);
        // actions and first are parallel lists. FAVORITES opens FavoritesFragment, CHAT opens
        // ConversationsFragment and SETTINGS opens SettingsFragment. An unknown action such as
        // "other" falls back to UsersFragment.
        List<String> actions = Arrays.asList(MainActivity.ACTION_FAVORITES, MainActivity.ACTION_CHAT,
                MainActivity.ACTION_SETTINGS, "other");
        List<Class<?>> first = Arrays.asList(FavoritesFragment.class, ConversationsFragment.class,
                SettingsFragment.class, UsersFragment.class);
        for (int i = 0; i < actions.size(); i++) {
            Navigator.navigateToMainActivity(main, actions.get(i));
            assertEquals(first.get(i), shown(mHost.settle()).getClass());
        }
        // main is fetched again from the host after the navigation calls, so the taps below go to
        // the activity that is now in front.
        main = (MainActivity) mHost.current();
        int[] tabs = {R.id.schedule_item, R.id.chat_item, R.id.favorite_item, R.id.search_item, R.id.settings_item};
        List<Class<?>> opened = Arrays.asList(ScheduleFragment.class, ConversationsFragment.class,
                FavoritesFragment.class, UsersFragment.class, SettingsFragment.class);
        // Each tap must both show the matching fragment and leave that tab's bottom navigation
        // item checked.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            mHost.settle();
            assertEquals(opened.get(i), shown(main).getClass());
            assertTrue(main.mBottomNavigationView.getMenu().findItem(tabs[i]).isChecked());
        }
        main.findViewById(R.id.chat_item).performClick();
        mHost.settle();
        // The chat tab's fragment holds its pages as child fragments, expected in the order
        // threads first, then call logs.
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : shown(main).getChildFragmentManager().getFragments()) pages.add(page.getClass());
        assertEquals(Arrays.asList(MessageThreadsFragment.class, CallLogsFragment.class), pages);
    }

    /** APP_START events the stand-in backend recorded for Nina. */
    private static long appStarts() {
        // Each recorded event is a two-element array compared whole, so only an event equal to
        // u-nina followed by APP_START is counted.
        synchronized (Host.server().state()) {
            return Host.server().state().appEvents.stream()
                    .filter(e -> Arrays.equals(e, new String[] {"u-nina", "APP_START"})).count();
        }
    }

    /**
     * Seeds four messages before login. The chat tab badge and the launcher broadcast must both
     * report 2, and both must drop to zero once the two unread messages get status 1.
     */
    @Test
    public void unreadMessagesShowAsBadgeOnTheChatTabAndNoneHidesIt() {
        // A launcher that takes badge counts, as ShortcutBadger looks for one
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        shadowOf(mApp.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(mApp.getPackageManager()).addIntentFilterForReceiver(launcher,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        // Every stored message is removed first, so only the four below can count toward the
        // badge.
        new MessagesRepository().remove(new AllMessagesSpecification());
        // The expected count of 2 matches the first two messages. "old" and "mine" each differ
        // from them in one integer argument and are not counted.
        final List<Message> messages = Arrays.asList(new Message("hi", "u-anna", 1, 0, 1L, "", 1),
                new Message("there", "u-anna", 1, 0, 2L, "", 1), new Message("old", "u-anna", 1, 1, 0L, "", 1),
                new Message("mine", "u-anna", 0, 0, 3L, "", 1));
        Realm.getDefaultInstance().executeTransaction(realm -> messages.forEach(realm::copyToRealm));

        MainActivity main = login();
        QBadgeView badge = badgeOf(main.findViewById(R.id.chat_item));
        assertEquals(2, badge.getBadgeNumber());
        assertTrue(badge.isShown());
        assertEquals(2, lastBadgeCount());

        Realm.getDefaultInstance().executeTransaction(realm -> {
            messages.get(0).setMessageStatus(1);
            messages.get(1).setMessageStatus(1);
        });
        // settle lets the app react to the database change before the badge is checked.
        mHost.settle();
        assertFalse(badge.isShown());
        assertEquals(0, lastBadgeCount());
    }

    @Test
    public void searchButtonOpensSearchAndQrButtonShowsTheUsersUuidAsQrCode() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.search_button).performClick();
        Activity search = mHost.settle();
        assertTrue(search instanceof SearchActivity);
        search.onBackPressed();
        assertTrue(mHost.settle() == main);

        assertTrue(main.findViewById(R.id.main_show_qr).isShown());
        main.findViewById(R.id.main_show_qr).performClick();
        Activity qr = mHost.settle();
        assertTrue(qr instanceof QrCodeActivity);
        assertEquals(Host.server().user("nina").username, ((TextView) qr.findViewById(R.id.title_text)).getText().toString());
        // The QR image is read back pixel by pixel and decoded with ZXing, so the test checks the
        // encoded text, u-nina, rather than the picture.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("u-nina", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void backOnTheRootAsksBeforeClosingTheApp() {
        MainActivity main = login();
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertFalse(main.isFinishing());
            main.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(R.string.exit_message), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            // Idling the main looper runs work the click posted before the dialog's state is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the first QBadgeView among the tab view's direct children, and fails the test if
     * there is none.
     */
    private static QBadgeView badgeOf(View tab) {
        ViewGroup group = (ViewGroup) tab;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof QBadgeView) return (QBadgeView) group.getChildAt(i);
        }
        throw new AssertionError("no badge on the tab");
    }

    /**
     * Returns the badge_count extra of the most recent BADGE_COUNT_UPDATE broadcast, or -1 if that
     * extra is absent. It throws NullPointerException when no such broadcast was sent.
     */
    private int lastBadgeCount() {
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) last = intent;
        }
        return last.getIntExtra("badge_count", -1);
    }
}
