/*
 * Opens the app's screens from any context. Most methods build an explicit Intent for one
 * activity, put in the extras under that activity's own key constants, and pass it to start. start
 * adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity. The splash and main screens are
 * started directly, on a new task with the old one cleared. loadFragment swaps fragments inside a
 * host activity, and openWebLink hands a URL to whatever app can view it. The class keeps no
 * state, and all its methods are static.
 */
package com.galretix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.activities.AvailabilityActivity;
import com.galretix.presentation.activities.CallActivity;
import com.galretix.presentation.activities.EmailMagicLoginActivity;
import com.galretix.presentation.activities.EmailOpenInboxActivity;
import com.galretix.presentation.activities.EventImagesActivity;
import com.galretix.presentation.activities.EventMapActivity;
import com.galretix.presentation.activities.FeedbackActivity;
import com.galretix.presentation.activities.LoginActivity;
import com.galretix.presentation.activities.LoginMentorActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorActivity;
import com.galretix.presentation.activities.MentorOrganisationsActivity;
import com.galretix.presentation.activities.MessagesActivity;
import com.galretix.presentation.activities.OrganisationActivity;
import com.galretix.presentation.activities.ProfileActivity;
import com.galretix.presentation.activities.QrCodeActivity;
import com.galretix.presentation.activities.QrScanActivity;
import com.galretix.presentation.activities.SearchActivity;
import com.galretix.presentation.activities.SessionActivity;
import com.galretix.presentation.activities.SplashScreenActivity;
import com.galretix.presentation.activities.StartActivity;
import com.galretix.presentation.activities.SwitchUserActivity;
import com.galretix.presentation.activities.ThreadActivity;
import com.galretix.presentation.activities.ThreadInfoActivity;
import com.galretix.presentation.activities.ThreadMembersActivity;
import com.galretix.presentation.activities.ThreadRecipientsActivity;
import com.galretix.presentation.activities.ThreadSettingsActivity;
import com.galretix.presentation.activities.TopicActivity;

import java.util.ArrayList;

/**
 * Starts the app's screens with the extras each one reads.
 */
public final class Navigator {

    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private Navigator() {
    }

    /**
     * Restarts the app from the splash screen on a fresh task (logout, user switch, restart).
     */
    public static void navigateToSplashActivity(Context context) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        // CLEAR_TASK only works together with NEW_TASK. It finishes every activity in the target
        // task, so back cannot return to screens of the earlier session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // start is not used here because NEW_TASK is already set.
        context.startActivity(intent);
    }

    public static void navigateToStartActivity(Context context) {
        // No extras. Whether a new task is used is left to start.
        start(context, new Intent(context, StartActivity.class));
    }

    /**
     * Opens the main screen as the root of a fresh task; the action picks the first tab.
     */
    public static void navigateToMainActivity(Context context, String action) {
        Intent intent = new Intent(context, MainActivity.class);
        // The tab choice travels as the intent's action, not as an extra. For example,
        // ThreadSettingsPresenter passes MainActivity.ACTION_CHAT after a thread is left.
        intent.setAction(action);
        // The main screen becomes the only screen in its task. Anything that was open above it,
        // such as a thread's settings, is finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void navigateToProfileActivity(Context context, ProfileResponse profile) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // putExtra only accepts an object that is Parcelable or Serializable, so ProfileResponse
        // has to be one of those to compile here.
        intent.putExtra(ProfileActivity.PROFILE, profile);
        start(context, intent);
    }

    public static void navigateToLoginActivity(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    public static void navigateToLoginMentorActivity(Context context) {
        start(context, new Intent(context, LoginMentorActivity.class));
    }

    public static void navigateToMagicLoginActivity(Context context) {
        start(context, new Intent(context, EmailMagicLoginActivity.class));
    }

    public static void navigateToEmailOpenActivity(Context context, String email) {
        Intent intent = new Intent(context, EmailOpenInboxActivity.class);
        // The key comes from Constants, not from the activity, so the inbox screen has to read the
        // same Constants key.
        intent.putExtra(Constants.EMAIL_EXTRA, email);
        start(context, intent);
    }

    public static void navigateToSearchActivity(Context context) {
        start(context, new Intent(context, SearchActivity.class));
    }

    public static void navigateToQrCodeActivity(Context context, String qrCode, String toolbarTitle,
                                                String title, String info) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        // The four strings go under separate QrCodeActivity keys, so the order they are put in
        // does not matter.
        intent.putExtra(QrCodeActivity.QR_CODE_STRING, qrCode);
        intent.putExtra(QrCodeActivity.TOOLBAR_STRING, toolbarTitle);
        intent.putExtra(QrCodeActivity.TITLE_STRING, title);
        intent.putExtra(QrCodeActivity.INFO_STRING, info);
        start(context, intent);
    }

    public static void navigateToQrScanActivity(Context context, String sessionUuid) {
        Intent intent = new Intent(context, QrScanActivity.class);
        // The scanner screen receives the session uuid under its own SESSION_UUID key. This key is
        // separate from SessionActivity's key of the same name.
        intent.putExtra(QrScanActivity.SESSION_UUID, sessionUuid);
        start(context, intent);
    }

    public static void navigateToSessionActivity(Context context, String sessionUuid) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra(SessionActivity.SESSION_UUID, sessionUuid);
        start(context, intent);
    }

    public static void navigateToEventMapActivity(Context context, String eventName) {
        Intent intent = new Intent(context, EventMapActivity.class);
        intent.putExtra(EventMapActivity.EVENT_NAME, eventName);
        start(context, intent);
    }

    public static void navigateToEventImagesActivity(Context context, String eventName) {
        Intent intent = new Intent(context, EventImagesActivity.class);
        intent.putExtra(EventImagesActivity.EVENT_NAME, eventName);
        start(context, intent);
    }

    /**
     * Outgoing call. The callee is addressed by its call identity: the hex of the user name and
     * the uuid with underscores, joined by "_" (Utils.getUserNameFromIdentifier reads the name
     * back).
     */
    public static void navigateToCallActivity(Context context, String userName, String userUuid) {
        Intent intent = new Intent(context, CallActivity.class);
        // Dashes in the uuid become underscores: "1a2b-3c4d" gives "1a2b_3c4d". A null userUuid
        // throws a NullPointerException here, before any screen is started.
        intent.putExtra(CallActivity.IDENTIFIER,
                Utils.stringToHex(userName) + "_" + userUuid.replace("-", "_"));
        start(context, intent);
    }

    public static void navigateToMentorActivity(Context context, String mentorUuid) {
        Intent intent = new Intent(context, MentorActivity.class);
        // Only the uuid is passed, under MentorActivity's key.
        intent.putExtra(MentorActivity.MENTOR_UUID, mentorUuid);
        start(context, intent);
    }

    public static void navigateToSwitchUserActivity(Context context) {
        start(context, new Intent(context, SwitchUserActivity.class));
    }

    public static void navigateToTopicActivity(Context context, String topicName, String topicId) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra(TopicActivity.TOPIC_NAME, topicName);
        // Both the display name and the id are passed.
        intent.putExtra(TopicActivity.TOPIC_ID, topicId);
        start(context, intent);
    }

    public static void navigateToOrganisationActivity(Context context, String organisationUuid) {
        Intent intent = new Intent(context, OrganisationActivity.class);
        // Only the uuid is passed, under OrganisationActivity's key.
        intent.putExtra(OrganisationActivity.ORGANISATION_UUID, organisationUuid);
        start(context, intent);
    }

    public static void navigateToThreadActivity(Context context, ThreadsResponse.Thread thread) {
        Intent intent = new Intent(context, ThreadActivity.class);
        // The thread's fields go in as separate extras, not the Thread object. They are the same
        // six values that navigateToThreadSettingsActivity takes.
        intent.putExtra(ThreadActivity.THREAD_UUID, thread.getUuid());
        intent.putExtra(ThreadActivity.THREAD_SUBJECT, thread.getSubject());
        intent.putExtra(ThreadActivity.THREAD_TYPE, thread.getType());
        intent.putExtra(ThreadActivity.THREAD_OWNER_UUID, thread.getOwnerUuid());
        intent.putExtra(ThreadActivity.THREAD_PARTICIPANT_COUNT, thread.getParticipantCount());
        intent.putExtra(ThreadActivity.THREAD_IMAGE_URL, thread.getImageUrl());
        start(context, intent);
    }

    public static void navigateToThreadSettingsActivity(Context context, String threadUuid, int type,
                                                        String subject, String ownerUuid,
                                                        int participantCount, String imageUrl) {
        Intent intent = new Intent(context, ThreadSettingsActivity.class);
        intent.putExtra(ThreadSettingsActivity.THREAD_UUID, threadUuid);
        // type and participantCount are stored as int extras, so the settings screen must read
        // them with getIntExtra.
        intent.putExtra(ThreadSettingsActivity.THREAD_TYPE, type);
        intent.putExtra(ThreadSettingsActivity.THREAD_SUBJECT, subject);
        intent.putExtra(ThreadSettingsActivity.THREAD_OWNER_UUID, ownerUuid);
        intent.putExtra(ThreadSettingsActivity.THREAD_PARTICIPANT_COUNT, participantCount);
        intent.putExtra(ThreadSettingsActivity.THREAD_IMAGE_URL, imageUrl);
        start(context, intent);
    }

    /**
     * A null threadUuid opens the screen for creating a thread with the given users.
     */
    public static void navigateToThreadInfoActivity(Context context, String threadUuid, String subject,
                                                    String imageUrl, String[] userUuids) {
        Intent intent = new Intent(context, ThreadInfoActivity.class);
        // A null uuid is stored as a null extra, and getStringExtra returns null for it. That null
        // is how the create case is told apart.
        intent.putExtra(ThreadInfoActivity.THREAD_UUID, threadUuid);
        intent.putExtra(ThreadInfoActivity.THREAD_SUBJECT, subject);
        intent.putExtra(ThreadInfoActivity.THREAD_IMAGE_URL, imageUrl);
        // A String array extra, read back with getStringArrayExtra.
        intent.putExtra(ThreadInfoActivity.THREAD_USER_UUIDS, userUuids);
        start(context, intent);
    }

    public static void navigateToThreadMembersActivity(Context context, String threadUuid, String ownerUuid) {
        Intent intent = new Intent(context, ThreadMembersActivity.class);
        intent.putExtra(ThreadMembersActivity.THREAD_UUID, threadUuid);
        // The owner's uuid goes along with the thread's uuid.
        intent.putExtra(ThreadMembersActivity.THREAD_OWNER_UUID, ownerUuid);
        start(context, intent);
    }

    /**
     * A null threadUuid starts a new conversation; otherwise members are added to that thread.
     */
    public static void navigateToThreadRecipientsActivity(Context context, String threadUuid) {
        Intent intent = new Intent(context, ThreadRecipientsActivity.class);
        // As with the info screen, a null uuid arrives as a null extra, which selects starting a
        // new conversation.
        intent.putExtra(ThreadRecipientsActivity.THREAD_UUID, threadUuid);
        start(context, intent);
    }

    public static void navigateToAvailabilityActivity(Context context) {
        // No extras.
        start(context, new Intent(context, AvailabilityActivity.class));
    }

    public static void navigateToFeedbackActivity(Context context) {
        // No extras.
        start(context, new Intent(context, FeedbackActivity.class));
    }

    public static void navigateToMentorOrganisationsActivity(Context context, ArrayList<Organization> organisations,
                                                             String mentorName) {
        Intent intent = new Intent(context, MentorOrganisationsActivity.class);
        // putParcelableArrayListExtra only accepts an ArrayList of a Parcelable type, so
        // Organization must be Parcelable.
        intent.putParcelableArrayListExtra(MentorOrganisationsActivity.ORGANISATIONS, organisations);
        intent.putExtra(MentorOrganisationsActivity.MENTOR_NAME, mentorName);
        start(context, intent);
    }

    public static void navigateToMessageActivity(Context context, String userUuid, String userName,
                                                 String userImageUrl) {
        Intent intent = new Intent(context, MessagesActivity.class);
        // The user's uuid goes under the USER_ID key.
        intent.putExtra(MessagesActivity.USER_ID, userUuid);
        intent.putExtra(MessagesActivity.USER_NAME, userName);
        intent.putExtra(MessagesActivity.USER_PICTURE, userImageUrl);
        start(context, intent);
    }

    /**
     * Replaces the content of the container with the fragment, optionally adding the change to the
     * back stack.
     */
    public static void loadFragment(int containerId, FragmentManager fragmentManager, Fragment fragment,
                                    boolean addToBackStack, String tag) {
        // replace removes whatever fragments the container holds, then adds this one under the
        // tag, so the tag can later find it with findFragmentByTag.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            // The tag also names the back-stack entry, and back undoes the replace. Without this
            // call, back leaves the activity instead.
            transaction.addToBackStack(tag);
        }
        // commit runs the change later on the main thread. It throws IllegalStateException if
        // called after the host has saved its state.
        transaction.commit();
    }

    public static void openWebLink(Context context, String url) {
        // Any app that handles ACTION_VIEW for the URI may open it. If none can, startActivity
        // throws ActivityNotFoundException.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the intent, on a new task when the context is not an activity.
     */
    private static void start(Context context, Intent intent) {
        // Android needs NEW_TASK to start an activity from a context that is not an activity, such
        // as the application context. From an activity, the flag is left off, so the new screen
        // joins the caller's task and back returns to the caller.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
