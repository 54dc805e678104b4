/*
 * Tests the session detail screen: favouring a session, reserving and cancelling a seat, what
 * happens to a tap made before the session has loaded, and what a pseudo user may do. open()
 * reaches the screen through Navigator, as the app does. tap() clicks a view and then settles, so
 * the server call and the redraw have finished before a test reads the stub server's session
 * object or the views.
 */
package com.galretix.presentation.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.SignedIn;
import com.galretix.stubserver.StubState;
import com.galretix.utils.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {

    private final Host mHost = new Host();

    private SessionActivity open(String sessionUuid) {
        Navigator.navigateToSessionActivity(RuntimeEnvironment.getApplication(), sessionUuid);
        // Returns whichever activity is in front after the settle, cast to the session screen.
        return (SessionActivity) mHost.settle();
    }

    private void tap(SessionActivity activity, int id) {
        activity.findViewById(id).performClick();
        mHost.settle();
    }

    @Test
    public void favouriteAndReserveThenUnreserveChangeTheSession() {
        TestUsers.signIn(Host.server().user("Lena"));
        // This is the server's live session object, so its sets show each change the app makes
        // without any fetch.
        StubState.Session ux = Host.server().state().sessions.get("s-ux");
        SessionActivity activity = open("s-ux");
        TextView seats = activity.findViewById(R.id.session_reserve_title);
        // The counter shows free seats over total seats.
        assertEquals("Reserve a seat\nSeats free: 20/20", seats.getText().toString());

        tap(activity, R.id.session_favourite);
        assertTrue(ux.favouredBy.contains("u-lena"));
        tap(activity, R.id.session_add_reservation);
        assertTrue(ux.reservedBy.contains("u-lena"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.session_reservation_layout).getVisibility());
        // Reserving takes one seat, from 20/20 to 19/20, and replaces the reserve layout with the
        // reservation layout.
        assertEquals("Reserve a seat\nSeats free: 19/20", seats.getText().toString());

        tap(activity, R.id.session_reservation_cancel);
        assertFalse(ux.reservedBy.contains("u-lena"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.session_reserve_layout).getVisibility());
        // Cancelling frees the seat again, and a second favourite tap removes the favourite.
        assertEquals("Reserve a seat\nSeats free: 20/20", seats.getText().toString());
        tap(activity, R.id.session_favourite);
        assertFalse(ux.favouredBy.contains("u-lena"));
    }

    @Test
    public void favouriteTappedBeforeTheSessionCameDoesNothing() {
        // A fresh user, so the user cannot already be in the favourites set.
        StubState.User me = TestUsers.signIn(TestUsers.create("Sami"));
        StubState.Session ux = Host.server().state().sessions.get("s-ux");
        SessionActivity activity;
        // The activity is started and the click is made while the state's lock is held; the settle
        // after the block lets the reply arrive.
        synchronized (Host.server().state()) { // the backend answers only after the tap
            activity = (SessionActivity) mHost.start(new Intent(RuntimeEnvironment.getApplication(),
                    SessionActivity.class).putExtra(SessionActivity.SESSION_UUID, "s-ux"));
            activity.findViewById(R.id.session_favourite).performClick();
        }
        mHost.settle();
        // The early tap is dropped rather than queued, while a tap made after loading takes
        // effect.
        assertFalse(ux.favouredBy.contains(me.uuid));
        tap(activity, R.id.session_favourite);
        assertTrue(ux.favouredBy.contains(me.uuid));
    }

    @Test
    public void pseudoUserMayFavouriteButGetsTheNotAllowedAlertOnReserving() {
        // Returns the id under which the server records this pseudo user in the session's sets.
        String pseudo = SignedIn.pseudo("Pia");
        StubState.Session ux = Host.server().state().sessions.get("s-ux");
        SessionActivity activity = open("s-ux");

        tap(activity, R.id.session_favourite);
        assertTrue(ux.favouredBy.contains(pseudo));
        // Favouring is allowed and raises no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tap(activity, R.id.session_add_reservation);
        // Reserving raises the not-allowed alert instead, and the screen stays on the reserve
        // layout with nothing reserved.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.message_feature_not_allowed_text),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(ux.reservedBy.contains(pseudo));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.session_reserve_layout).getVisibility());
    }
}
