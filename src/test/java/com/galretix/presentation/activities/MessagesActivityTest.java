/*
 * Exercises the one-to-one chat screen. The tests cover opening it from a call log, sending text
 * that must reach the server's directMessages, and refusing empty and over-long input. They also
 * cover showing and retrying a failed send, and handling pushed messages. Statically imported
 * helpers locate views and wait for asynchronous work, while send, openChat and sentTo are
 * package-visible so other tests can reuse them. push runs the app's messaging service with chat
 * extras, so pushes are checked both in an open chat and on MainActivity's badge.
 */
package com.galretix.presentation.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.data.services.MyFirebaseMessagingService;
import com.galretix.presentation.fragments.CallLogsFragment;
import com.galretix.stubserver.StubState;
import com.galretix.utils.Navigator;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import q.rorbin.badgeview.QBadgeView;

import static com.galretix.Fixtures.*;
import static com.galretix.TestUsers.create;
import static com.galretix.TestUsers.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    @Test
    public void chatOpensFromCallLogSendsAndShowsOnlineState() {
        // Otto is online and has a completed call log with Mia, so the call log page has a row and
        // the chat's subtitle reads online.
        StubState.User me = signIn(create("Mia")), mentor = create("Otto", "ROLE_MENTOR");
        mentor.online = true;
        state().addCallLog(mentor.uuid, me.uuid, "completed");
        Host host = new Host();
        MainActivity main = conversations(host);
        ((ViewPager) main.findViewById(R.id.view_pager_items)).setCurrentItem(1);
        RecyclerView logs = page(main, CallLogsFragment.class).findViewById(R.id.recycler_view_items_list);
        await(() -> logs.getAdapter().getItemCount() > 0);
        row(logs, 0).performClick();
        // Tapping a call log row shows a dialog, and its negative button is the one that opens the
        // chat.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MessagesActivity chat = (MessagesActivity) host.settle();

        assertEquals(mentor.username, toolbar(chat).getTitle());
        assertEquals(chat.getString(R.string.online), toolbar(chat).getSubtitle());
        send(chat, "Hello Otto");
        // Sending is asynchronous, so the test waits for the server before checking the list; row
        // 0 holds the newest message.
        await(() -> sentTo(mentor).contains("Hello Otto"));
        assertEquals("Hello Otto", text(row(chat.findViewById(R.id.chat_list), 0), R.id.text_view_user_message));
    }

    @Test
    public void emptyAndOverLongTextAreRefused() {
        signIn(create("Mia"));
        StubState.User other = create("Olli");
        MessagesActivity chat = openChat(other);
        // 140 characters is accepted and 141 refused, so the limit is inclusive at 140.
        String longest = "x".repeat(140);

        send(chat, "");
        assertTrue(shows(chat, chat.getString(R.string.empty_message)));
        send(chat, longest + "y");
        assertTrue(shows(chat, chat.getString(R.string.message_too_big)));
        send(chat, longest);
        // equals rather than contains proves neither refused text was sent.
        await(() -> sentTo(other).equals(List.of(longest)));
    }

    @Test
    public void failedSendShowsNotSentAndResendsOnTap() {
        signIn(create("Mia"));
        StubState.User other = create("Olli");
        MessagesActivity chat = openChat(other);
        RecyclerView list = chat.findViewById(R.id.chat_list);
        synchronized (state()) {
            state().users.remove(other.uuid);   // the backend refuses messages to a user it doesn't know
        }
        send(chat, "Are you there?");
        await(() -> row(list, 0).findViewById(R.id.not_sent_message_textView).isShown());
        assertEquals(chat.getString(R.string.message_not_sent), text(row(list, 0), R.id.not_sent_message_textView));

        // Restoring the user before the tap lets the resend succeed.
        synchronized (state()) {
            state().users.put(other.uuid, other);
        }
        row(list, 0).findViewById(R.id.not_sent_message_textView).performClick();
        await(() -> sentTo(other).contains("Are you there?"));
        await(() -> !row(list, 0).findViewById(R.id.not_sent_message_textView).isShown());
        // The resend reuses the failed row instead of adding a second one.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pushedMessageShowsInTheOpenChatOrCountsOnTheBadgeUntilTheChatIsOpened() {
        signIn(create("Mia"));
        StubState.User ann = create("Ann");
        Host host = new Host();
        MainActivity main = conversations(host);
        Navigator.navigateToMessageActivity(main, ann.uuid, ann.username, "");
        RecyclerView list = host.settle().findViewById(R.id.chat_list);
        push(ann, "1", "Hi Mia");
        push(ann, "2", "Hi all in the group");
        assertEquals(List.of("Hi Mia"), messages(list));

        host.current().finish();
        host.settle();
        // The badge field is read by reflection because the test has no other handle on it.
        QBadgeView badge = ReflectionHelpers.getField(main, "mBadge");
        push(ann, "1", "Still there?");
        await(() -> badge.isShown() && badge.getBadgeNumber() == 1);
        push(ann, "1", "Call me");
        await(() -> badge.getBadgeNumber() == 2);

        Navigator.navigateToMessageActivity(main, ann.uuid, ann.username, "");
        list = host.settle().findViewById(R.id.chat_list);
        assertEquals(List.of("Call me", "Still there?", "Hi Mia"), messages(list));
        host.current().finish();
        host.settle();
        assertFalse(badge.isShown());
    }

    /** Delivers a chat push from the user as FCM does; type 1 is a one-to-one message, 2 a group thread's. */
    private static void push(StubState.User from, String type, String text) {
        // The thread uuid is "th-" plus the sender's uuid, so every push from one user names the
        // same thread. startCommand hands the intent to the freshly created service.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("_thread_uuid", "th-" + from.uuid).putExtra("_type", type).putExtra("_sender_uuid", from.uuid)
                .putExtra("_title", from.username).putExtra("_body", text)).create().startCommand(0, 1);
    }

    /**
     * Collects each row's message text in adapter order, which these tests expect newest first.
     */
    private static List<String> messages(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), R.id.text_view_user_message));
        }
        return texts;
    }

    /** The chat with the extras a chat notification and the call log give it. */
    static MessagesActivity openChat(StubState.User other) {
        // Starts the chat directly with an empty picture value and returns the activity settle
        // leaves in front.
        Host host = new Host();
        host.start(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)
                .putExtra("user_id", other.uuid).putExtra("user_name", other.username).putExtra("user_pic", ""));
        return (MessagesActivity) host.settle();
    }

    /**
     * Idling the main looper after the tap runs the work the click posted, so a refusal message
     * already exists when the caller checks.
     */
    static void send(MessagesActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.text_input_send)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Copies the texts of server messages addressed to the user into a new list while holding the
     * state lock.
     */
    static List<String> sentTo(StubState.User to) {
        synchronized (state()) {
            return state().directMessages.stream().filter(m -> m.to.equals(to.uuid)).map(m -> m.text)
                    .collect(Collectors.toList());
        }
    }
}
