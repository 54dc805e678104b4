/*
 * Handles incoming Firebase data messages. Payloads with a "twi_account_sid" key go to Twilio
 * Voice. Its call invites trigger a Twilio token request, and CallActivity opens if the invite is
 * still pending. Every other payload raises a notification that opens MainActivity. Payloads that
 * also carry a "_thread_uuid" go through handleIncomingMessage, which may set the launcher badge,
 * store the message and post an EventBus event. The notificationManager field is filled in
 * onCreate, so the builders that use it depend on onCreate having run first.
 */
package com.galretix.data.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.local.model.Message;
import com.galretix.data.local.model.MessageThread;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.ThreadByUserSpecification;
import com.galretix.data.local.specification.UnreadMessagesSpecification;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.presentation.activities.CallActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MessagesActivity;
import com.galretix.utils.Utils;
import com.orhanobut.hawk.Hawk;
import com.twilio.voice.CallInvite;
import com.twilio.voice.MessageException;
import com.twilio.voice.MessageListener;
import com.twilio.voice.Voice;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Both values serve as PendingIntent request codes. NOTIFICATION_MESSAGE is also the id of the
     * missed-call notification, so that notification stays apart from the id 1 that the other
     * builders reuse.
     */
    public static final int NOTIFICATION_CALL = 1000;
    public static final int NOTIFICATION_MESSAGE = 1001;
    /**
     * Set in onCreate and used by showIncomingMessageNotification and showMissedCallNotification.
     * showIncomingNotification looks up its own manager instead.
     */
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        // Timber.tag applies only to the next log call made on the current thread, not to every
        // later one.
        Timber.tag(TAG);
        super.onCreate();
        // Hawk storage is built on each service creation, before any message is handled.
        Hawk.init(getApplicationContext()).build();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.e("Bundle data: " + remoteMessage.getData());
        Timber.e("From: " + remoteMessage.getFrom());


        // Only Twilio voice pushes carry this key. All other data payloads fall to the else
        // branch.
        if (remoteMessage.getData().get("twi_account_sid") != null) {
            // Voice.handleMessage parses the Twilio payload and reports back through this
            // listener, either as a call invite or as a MessageException.
            Voice.handleMessage(this, remoteMessage.getData(), new MessageListener() {
                @Override
                public void onCallInvite(final CallInvite callInvite) {
                    handleIncomingCall(callInvite);
                }


                @Override
                public void onError(MessageException messageException) {
                    Timber.e("message " + messageException.getMessage());
                    Timber.e("message " + messageException.getCause());
                }

            });
        } else {
            // Both branches show the same generic notification. Only a payload that names a thread
            // is also stored and broadcast. A missing "_body" or "_title" key passes null text to
            // the notification.
            if (remoteMessage.getData().get("_thread_uuid") == null) {
                showIncomingNotification(remoteMessage.getData().get("_body"), remoteMessage.getData().get("_title"));
            } else {
                showIncomingNotification(remoteMessage.getData().get("_body"), remoteMessage.getData().get("_title"));
                handleIncomingMessage(remoteMessage.getData());
            }
        }
    }

    private void handleIncomingMessage(Map<String, String> data) {
        String threadId = data.get("_thread_uuid");
        String message = data.get("_body");
        String title = data.get("_title");
        String type = data.get("_type");
        // "_badge" must be a decimal integer. Any other value makes Integer.parseInt throw
        // NumberFormatException before the message is stored or the event is posted.
        if (data.get("_badge") != null) {
            showBadge(Integer.parseInt(data.get("_badge")));
        }

        MessagesRepository repository = new MessagesRepository();
        // A one-to-one message ("_type" 1; a group thread's is 2) is stored as an unread received
        // message of its sender, "_sender_uuid", and the event hands it to an open chat with them.
        Message received = null;
        if ("1".equals(type)) {
            received = new Message(message, data.get("_sender_uuid"), 1, 0, System.currentTimeMillis(), "", 1);
            repository.insert(received);
        }
        // The 10001 event is posted for every thread payload, so listeners receive a null message
        // when "_type" is not "1".
        EventBus.getDefault().post(new BaseEvent(10001, received));
    }


    /**
     * Sets the launcher badge to the exact count sent in the payload, without looking at local
     * data.
     */
    private void showBadge(int badgeCounter) {
        ShortcutBadger.applyCount(getApplicationContext(), badgeCounter);
    }

    /**
     * Sets the badge from the local unread count instead of a payload value. The count is applied
     * on the main thread, and any error is dropped silently.
     */
    private void showBadge() {
        // Observable.just evaluates getUnreadMessagesCount() right away on the calling thread.
        // subscribeOn moves only the subscription, not this query.
        Observable.just(getUnreadMessagesCount())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer unreadMessagesCount) {
                        ShortcutBadger.applyCount(getApplicationContext(), unreadMessagesCount);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads every message matching UnreadMessagesSpecification and returns how many there are. The
     * cost grows with the number of unread messages.
     */
    private int getUnreadMessagesCount() {
        return new MessagesRepository().query(new UnreadMessagesSpecification()).size();
    }

    /**
     * Upserts the thread for the profile's user. A new thread is created with the user's name and
     * picture. An existing thread only gets the last message, the flag and a fresh timestamp.
     */
    private void updateMessageThread(ProfileResponse profile, String userPic, String lastMessage) {
        MessagesThreadsRepository repository = new MessagesThreadsRepository();
        // A null result means no thread is stored yet for this uu_id.
        MessageThread inDbThread = repository.querySingle(new ThreadByUserSpecification(profile.getUu_id()));
        if (inDbThread == null) {
            repository.insert(new MessageThread(profile.getUsername(), profile.getUu_id(), userPic, true, lastMessage, System.currentTimeMillis()));
        } else {
            repository.changeThreadStatus(profile.getUu_id(), lastMessage, true, System.currentTimeMillis());
        }
    }


    private void showIncomingNotification(String messageBody, String title) {
        // This local manager from the application context shadows the field set in onCreate.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = getString(R.string.app_name);

        // Notification channels exist only from Android O (API 26) onward. Creating a channel
        // whose id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("com.galretix.rinascita", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The builder's channel id must match the channel created above. PRIORITY_MAX takes effect
        // only below Android O; from O onward the channel's IMPORTANCE_HIGH governs.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.galretix.rinascita")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setSound(defaultSoundUri)
                .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(getMainIntent())
                .setGroup(getString(R.string.app_name));


        // The fixed id 1 makes each new notification replace the previous one, including one
        // posted by showIncomingMessageNotification.
        notificationManager.notify(1, notificationBuilder.build());


    }

    /**
     * Builds a message notification with two actions, one to call the sender and one to chat with
     * them. Tapping the body opens the same chat screen as the chat action.
     */
    private void showIncomingMessageNotification(String userName, String userId, String userImageUrl, String messageBody, String title) {
        CharSequence name = getString(R.string.app_name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("com.galretix.rinascita", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The call action receives this derived identifier, not the raw user name.
        String callIdentifier = getCallIdentifier(userName, userId);
        Timber.e(callIdentifier);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.galretix.rinascita")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setSound(defaultSoundUri)
                .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(R.drawable.ic_call_white_24dp, getString(R.string.call), getCallIntent(callIdentifier))
                .addAction(R.drawable.ic_message_white_24dp, getString(R.string.chat), getMessagePendingIntent(userId, userName, userImageUrl))
                .setContentIntent(getMessagePendingIntent(userId, userName, userImageUrl))
                .setGroup(getString(R.string.app_name));

        // Shares id 1 with showIncomingNotification, so the two kinds of notification replace each
        // other.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * Joins Utils.stringToHex(userName), with spaces removed and lower-cased, to userId with
     * hyphens turned into underscores. For example, userId "12-34" gives "<hex>_12_34".
     */
    private String getCallIdentifier(String userName, String userId) {
        return Utils.stringToHex(userName).replace(" ", "").toLowerCase() + "_" + userId.replace("-", "_");
    }

    private PendingIntent getMessagePendingIntent(String uuid, String userName, String userPic) {
        Intent intent = new Intent(this, MessagesActivity.class);
        intent.putExtra("user_pic", userPic);
        intent.putExtra("user_id", uuid);
        intent.putExtra("user_name", userName);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from outside an activity context.
        // SINGLE_TOP reuses an instance of the activity already at the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once. getMainIntent uses the same
        // request code, but the two intents target different activities, so neither overwrites the
        // other.
        return PendingIntent.getActivity(this, NOTIFICATION_MESSAGE, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    private PendingIntent getMainIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, NOTIFICATION_MESSAGE, intent, PendingIntent.FLAG_ONE_SHOT);
    }


    /**
     * Fetches a fresh Twilio token before any call UI is shown. After a failed token request the
     * screen opens without one and CallPresenter fetches its own.
     */
    private void handleIncomingCall(final CallInvite callInvite) {
        // The token is requested on a new thread, and its result is delivered on the main thread,
        // where the activity is started and the event is posted.
        new HeippaRetrofitApi().getUserService().getTwilioToken()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<TwilioTokenResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TwilioTokenResponse twilioTokenResponse) {
                        // The call screen opens only if the invite is still PENDING when the token
                        // response arrives. By then it may already have been cancelled or
                        // answered.
                        boolean freeToCall = callInvite.getState() == CallInvite.State.PENDING;
                        if (freeToCall) {
                            // Strips Twilio's "client:" prefix from the caller identity. For
                            // example, "client:user1" becomes "user1".
                            String userName = callInvite.getFrom().replace("client:", "");
                            Intent intent = new Intent(getApplicationContext(), CallActivity.class);
                            intent.setAction("INCOMING_CALL");
                            intent.putExtra("user_name", userName);
                            intent.putExtra("twilio_token", twilioTokenResponse);
                            intent.putExtra("INCOMING_CALL_INVITE", callInvite);
                            // NEW_TASK is required because the activity is started from a service,
                            // not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                        // The invite's state is posted whether or not the call screen was opened.
                        EventBus.getDefault().post(new BaseEvent(callInvite.getState()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e.getMessage());
                        // Routing the error through onNext(null) keeps the pending check and the
                        // event post, but puts a null token into the intent.
                        onNext(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a missed-call notification with a call-back action. With setAutoCancel(false), it
     * stays visible after it is tapped.
     */
    private void showMissedCallNotification(String userName) {
        String text = String.format(getString(R.string.missed_call), userName);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_phone_missed_black_24dp)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(text)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(text))
                        .addAction(R.drawable.ic_call_white_24dp, getString(R.string.call), getCallIntent(userName))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(false)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setGroup(getString(R.string.app_name));

        // Uses id NOTIFICATION_MESSAGE (1001), so it does not replace the message notifications
        // posted under id 1.
        notificationManager.notify(NOTIFICATION_MESSAGE, notificationBuilder.build());
    }

    /**
     * Builds a single-use PendingIntent to CallActivity under request code NOTIFICATION_CALL.
     * CLEAR_TOP finishes activities above an existing CallActivity, and the started task is kept
     * out of the recents list.
     */
    private PendingIntent getCallIntent(String userName) {
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("user_name", userName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return PendingIntent.getActivity(this, NOTIFICATION_CALL, intent, PendingIntent.FLAG_ONE_SHOT);
    }

}
