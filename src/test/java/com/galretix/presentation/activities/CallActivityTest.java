/*
 * Tests the voice call screen. Before each test a proximity sensor is added to the sensor manager.
 * A caller and an online mentor are created in the server state, and the caller's key, uuid, name
 * and non-pseudo flag are written to Hawk so that screens open signed in. One test calls from the
 * mentor's profile, toggles mute against the AudioManager and hangs up. Another removes the sensor
 * and expects the call to open anyway. The last denies the microphone and follows the refusal
 * through a dialog and a toast.
 */
package com.galretix.presentation.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.stubserver.StubState;
import com.galretix.utils.Navigator;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Host mHost = new Host();
    private StubState.User mMe, mMentor;

    @Before
    public void signInOnPhoneWithProximitySensor() {
        // Every test starts on a phone with a proximity sensor; the second test removes it again.
        shadowOf((SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        StubState state = Host.server().state();
        synchronized (state) {
            // mMe and the local me are the same user; the key is built from the uuid, so a uuid u1
            // gives key-u1 and each new user gets its own key.
            StubState.User me = mMe = state.newUser("Ida", "ida@example.com", true, "ROLE_IDENTIFIED");
            me.apikey = "key-" + me.uuid;
            mMentor = state.newUser("Mia", "mia@example.com", true, "ROLE_MENTOR");
            mMentor.online = true;
            // These Hawk entries are what the tests rely on for a signed-in, non-pseudo session in
            // the activities opened later.
            Hawk.put("galretix_user_apikey", me.apikey);
            Hawk.put("galretix_user_uuid", me.uuid);
            Hawk.put("galretix_user_username", me.username);
            Hawk.put("galretix_user_is_pseudo", false);
        }
    }

    @Test
    public void outgoingCallFromMentorProfileConnectsMutesAndHangsUp() {
        // The permission is granted before the profile opens, so the call goes straight to
        // CallActivity without the permissions screen.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mHost.start(new Intent(mApp, MentorActivity.class).putExtra(MentorActivity.MENTOR_UUID, mMentor.uuid));
        mHost.settle().findViewById(R.id.fab_call).performClick();
        Activity call = mHost.settle();
        assertTrue(call instanceof CallActivity);
        // The server's twilioTokens map has user uuids as values, so a token must have been issued
        // for the caller.
        assertTrue(Host.server().state().twilioTokens.containsValue(mMe.uuid));
        assertEquals("Mia", ((TextView) call.findViewById(R.id.user_name_caller)).getText().toString());
        assertTrue(call.findViewById(R.id.hangup_action_fab).isShown());
        assertTrue(call.findViewById(R.id.chronometer).isShown());

        CheckBox mute = call.findViewById(R.id.mute_checkbox);
        AudioManager audio = (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
        // Each click toggles both the checkbox and the system microphone mute; the second click
        // must clear both.
        mute.performClick();
        assertTrue(mute.isChecked() && audio.isMicrophoneMute());
        mute.performClick();
        assertFalse(mute.isChecked() || audio.isMicrophoneMute());

        call.findViewById(R.id.hangup_action_fab).performClick();
        // Hanging up finishes the call activity at once. Settling then returns the mentor profile
        // that started it.
        assertTrue(call.isFinishing());
        assertTrue(mHost.settle() instanceof MentorActivity);
    }

    @Test
    public void phoneWithoutProximitySensorOpensTheCall() {
        SensorManager sensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        // Removes the proximity sensor added in the setup, so the call screen must open without
        // it.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY));
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mHost.start(new Intent(mApp, MentorActivity.class).putExtra(MentorActivity.MENTOR_UUID, mMentor.uuid));
        mHost.settle().findViewById(R.id.fab_call).performClick();
        Activity call = mHost.settle();
        assertTrue(call instanceof CallActivity);
        assertTrue(call.findViewById(R.id.hangup_action_fab).isShown());
    }

    @Test
    public void withoutMicrophonePermissionTheScreenSaysSoAndEndsTheCall() {
        shadowOf(mApp).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Starts the call straight from the application context, skipping the profile, with the
        // microphone denied.
        Navigator.navigateToCallActivity(mApp, "Mia", mMentor.uuid);
        Activity ask = mHost.settle();
        assertTrue(ask instanceof PermissionsActivity);
        // Answers the last permission request with its own request code, as if the user had tapped
        // deny.
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mApp.getString(R.string.permissions_microphone), shadowOf(refused).getMessage().toString());
        // After the refusal dialog is dismissed with its negative button, settle() returns null,
        // so no activity is left.
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(mHost.settle());
        // No token was issued for the caller, because the call never started.
        assertFalse(Host.server().state().twilioTokens.containsValue(mMe.uuid));
        assertEquals(mApp.getString(R.string.cant_call_user_permissions), ShadowToast.getTextOfLatestToast());
    }
}
