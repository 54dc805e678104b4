/*
 * Robolectric tests of the online-status dialog opened by the settings tab's status button. A
 * mentor is created and signed in before each test. Each test then sets up whether a duty is
 * active, either on the stub server plus the Hawk keys active_duty_id and active_end_time, or only
 * through the mentor's online flag. It then opens the dialog and checks which button is offered
 * and what pressing it does to the server, the stored keys and the status text.
 */
package com.galretix.presentation.fragments.dialogfragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.presentation.activities.AvailabilityActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.stubserver.StubState;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MentorOnlineDialogFragmentTest {

    private final Host host = new Host();
    private StubState.User mMentor;

    @Before
    public void signIn() {
        mMentor = TestUsers.signIn(TestUsers.create("Max", "ROLE_MENTOR"));
    }

    /** Opens the settings tab and, from its status button, the status dialog. */
    private Dialog openStatusDialog() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SETTINGS));
        // settle() returns the current activity, which here is MainActivity on the settings tab.
        host.settle().findViewById(R.id.change_mentor_online_status).performClick();
        host.settle();
        return ShadowDialog.getLatestDialog();
    }

    private String status() {
        return ((TextView) host.current().findViewById(R.id.change_mentor_online_status)).getText().toString();
    }

    @Test
    public void offDutyOffersOnlyOnlineWhichOpensAvailability() {
        Dialog dialog = openStatusDialog();
        // With no active duty, only the online button is shown.
        assertFalse(dialog.findViewById(R.id.set_offline).isShown());
        dialog.findViewById(R.id.set_online).performClick();
        Activity next = host.settle();
        assertTrue(next instanceof AvailabilityActivity);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onDutyOffersOfflineWhichEndsTheDuty() {
        StubState.Duty duty = new StubState.Duty();
        duty.id = "duty-" + mMentor.uuid;
        duty.mentor = mMentor.uuid;
        duty.start = System.currentTimeMillis();
        // Sets up a duty running from now until one hour (3,600,000 ms) later, stored under the
        // state's lock.
        duty.end = duty.start + 3_600_000;
        synchronized (Host.server().state()) {
            Host.server().state().duties.put(duty.id, duty);
        }
        Hawk.put("active_duty_id", duty.id);
        // With these keys stored the status reads online, although mMentor.online was never set.
        Hawk.put("active_end_time", duty.end);

        Dialog dialog = openStatusDialog();
        assertEquals("Status: online", status());
        dialog.findViewById(R.id.set_offline).performClick();
        host.settle();
        // Going offline marks the server's duty as ended and drops the stored duty id.
        assertTrue(duty.ended);
        assertNull(Hawk.get("active_duty_id"));
        assertEquals("Status: offline", status());
    }

    @Test
    public void offlineWithoutAStoredDutyReportsIt() {
        // The server marks the mentor online, but no duty id is stored, so going offline only
        // shows a snackbar and leaves the flag set.
        mMentor.online = true;
        openStatusDialog().findViewById(R.id.set_offline).performClick();
        host.settle();
        assertEquals("No active availability was found.",
                ((TextView) host.current().findViewById(R.id.snackbar_text)).getText().toString());
        assertTrue(mMentor.online);
    }
}
