/*
 * Tests the screen where a mentor makes themselves available for a chosen time. Before each test a
 * new mentor is created and signed in, and the availability activity is opened. duty() looks up
 * that mentor's duty in the server's shared state, and pick() sets a number picker through its own
 * text field. The main looper's clock is then advanced to check that a started duty ends on time,
 * and that an end call made while the server is down is sent again once it is back.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityActivityTest {

    private final Host host = new Host();
    private StubState.User mMentor;
    private Activity mAvailability;

    @Before
    public void open() {
        // The mentor is kept so duty() can match duties to it by uuid.
        mMentor = TestUsers.signIn(TestUsers.create("Ada", "ROLE_MENTOR"));
        host.start(new Intent(RuntimeEnvironment.getApplication(), AvailabilityActivity.class));
        mAvailability = host.settle();
    }

    /**
     * Returns the first duty whose mentor uuid equals this test's mentor, or null if there is
     * none. It reads under the state's monitor, the same lock the tests take when they write
     * duties back.
     */
    private StubState.Duty duty() {
        StubState state = Host.server().state();
        synchronized (state) {
            return state.duties.values().stream().filter(d -> d.mentor.equals(mMentor.uuid)).findFirst().orElse(null);
        }
    }

    /** Types the value into the picker's own field, as a user does, and leaves it. */
    private void pick(int picker, int value) {
        // Fills each EditText among the picker's direct children. Moving focus to the start button
        // afterwards makes the field lose focus, as it would when a user leaves it.
        ViewGroup group = mAvailability.findViewById(picker);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                EditText input = (EditText) group.getChildAt(i);
                input.requestFocus();
                input.setText(String.valueOf(value));
                mAvailability.findViewById(R.id.start_active_duty).requestFocus();
            }
        }
    }

    @Test
    public void refusesZeroLength() {
        // No picker was set, so the chosen length is zero. The click must show the snackbar text
        // and create no duty in the server state.
        mAvailability.findViewById(R.id.start_active_duty).performClick();
        host.settle();
        assertEquals("Choose how long you want to be available.",
                ((TextView) mAvailability.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(duty());
    }

    @Test
    public void startsTheDutyAndEndsItWhenItsTimeComes() {
        pick(R.id.minutes_picker, 2);
        mAvailability.findViewById(R.id.start_active_duty).performClick();
        assertTrue(host.settle() instanceof MainActivity);
        StubState.Duty duty = duty();
        assertEquals(duty.id, Hawk.get("active_duty_id"));
        // Two minutes were picked, so 2 * 60_000 = 120000 ms must lie between the duty's start and
        // end.
        assertEquals(2 * 60_000, duty.end - duty.start);
        assertFalse(duty.ended);

        // Advancing the looper clock by the duty's full length runs the work scheduled for its
        // end. Both stored keys are cleared and the ended notice is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        host.settle();
        assertTrue(duty.ended);
        assertNull(Hawk.get("active_duty_id"));
        assertNull(Hawk.get("active_end_time"));
        Notification notice = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1002);
        assertEquals("Availability ended", shadowOf(notice).getContentTitle().toString());
    }

    @Test
    public void anEndThatFailsIsSentAgainLater() {
        pick(R.id.minutes_picker, 2);
        mAvailability.findViewById(R.id.start_active_duty).performClick();
        host.settle();
        StubState.Duty duty = duty();
        // With the server stopped, the end call due at two minutes cannot reach it, so the duty id
        // stays in Hawk.
        Host.stopServer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        host.settle();
        assertEquals(duty.id, Hawk.get("active_duty_id"));

        // The backend is back (from its seed), with this mentor and duty.
        StubState state = Host.server().state();
        // The user and duty are put back under the state's lock so the later retry finds both.
        synchronized (state) {
            state.users.put(mMentor.uuid, mMentor);
            state.duties.put(duty.id, duty);
        }
        // Thirty more seconds on the looper clock must be enough for the retry to run; after it
        // the duty is ended and the stored id removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        host.settle();
        assertTrue(duty.ended);
        assertNull(Hawk.get("active_duty_id"));
    }
}
