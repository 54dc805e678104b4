/*
 * Tests the mentor screen for the user u-marco, opened through Navigator from the application
 * context after a test user is signed in. The first test reads the recycler's rows with
 * People.texts and toggles favourite and endorsement twice each. After each toggle it checks both
 * the screen and the server state. The other tests cover opening a private message thread, and the
 * sign-in prompt a pseudo user gets when both feature flags are off.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.galretix.BoolsOff;
import com.galretix.Host;
import com.galretix.People;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;
import com.galretix.utils.Navigator;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MentorActivityTest {

    private final Host mHost = new Host();
    /**
     * The assertions read this state after each action to confirm the app's requests reached the
     * server.
     */
    private final StubState mState = Host.server().state();

    /**
     * Opens the screen from the application context rather than an activity, and returns whatever
     * activity settle leaves in front.
     */
    private Activity openMarco() {
        Context app = RuntimeEnvironment.getApplication();
        Navigator.navigateToMentorActivity(app, "u-marco");
        return mHost.settle();
    }

    @Test
    public void showsTheMentorAndTogglesFavouriteAndEndorsement() {
        StubState.User me = TestUsers.signIn(TestUsers.named("Mia"));
        Activity mentor = openMarco();
        assertEquals("MARCO", ((CollapsingToolbarLayout) mentor.findViewById(R.id.collapsing_toolbar)).getTitle());
        RecyclerView items = mentor.findViewById(R.id.recycler_view_mentor);
        // The expected lists show the row order: 0 is the organisation, 1 the bio, and 2 and 3 the
        // endorsed topics. Rows without a given view read as empty strings.
        assertEquals(List.of("Design Collective", "", "", ""), People.texts(items, R.id.mentor_organisation_name));
        assertEquals("Product designer and workshop host.",
                People.texts(items, R.id.mentor_bio_description).get(1));
        assertEquals(List.of("", "", "UX Design", "Marketing"), People.texts(items, R.id.endorsement_name));
        assertEquals(List.of("", "", "1", "0"), People.texts(items, R.id.number_endorsements));

        Toolbar toolbar = mentor.findViewById(R.id.toolbar);
        MenuItem favourite = toolbar.getMenu().findItem(R.id.mentor_favorite_item);
        assertFalse(favourite.isChecked());
        // A second tap must undo the first, leaving both the checked state and the server's
        // favourites as they started.
        toolbar.getMenu().performIdentifierAction(R.id.mentor_favorite_item, 0);
        mHost.settle();
        assertTrue(favourite.isChecked());
        assertEquals(Set.of("u-marco"), me.favourites);
        toolbar.getMenu().performIdentifierAction(R.id.mentor_favorite_item, 0);
        mHost.settle();
        assertFalse(favourite.isChecked());
        assertTrue(me.favourites.isEmpty());

        // The row is found by topic name, not by position. Marketing goes from 0 to 1 endorsement,
        // with Mia's uuid stored under t-marketing, and back to 0 on the second tap.
        People.row(items, R.id.endorsement_name, "Marketing").findViewById(R.id.endorsement_thumb).performClick();
        mHost.settle();
        assertEquals("1", People.texts(items, R.id.number_endorsements).get(3));
        assertEquals(Set.of(me.uuid), mState.users.get("u-marco").endorsements.get("t-marketing"));
        People.row(items, R.id.endorsement_name, "Marketing").findViewById(R.id.endorsement_thumb).performClick();
        mHost.settle();
        assertEquals("0", People.texts(items, R.id.number_endorsements).get(3));
        assertTrue(mState.users.get("u-marco").endorsements.get("t-marketing").isEmpty());
    }

    @Test
    public void messageOpensThePrivateThread() {
        StubState.User me = TestUsers.signIn(TestUsers.named("Milo"));
        openMarco().findViewById(R.id.fab_message).performClick();
        Activity thread = mHost.settle();
        assertTrue(thread instanceof ThreadActivity);
        // The uuid passed to ThreadActivity in THREAD_UUID must equal the one the server state
        // holds for the thread between these two users.
        StubState.ChatThread made = mState.privateThread(me, mState.users.get("u-marco"));
        assertEquals(made.uuid, thread.getIntent().getStringExtra(ThreadActivity.THREAD_UUID));
    }

    /** A pseudo user where the app allows pseudo users neither favourites nor endorsements. */
    @Test
    @Config(shadows = BoolsOff.class)
    public void pseudoUserIsSentToSignInInsteadOfEndorsingOrFavouriting() {
        // Both flags are switched off explicitly, so the test does not depend on their resource
        // values.
        BoolsOff.off(R.bool.allow_pseudo_user_favourite, R.bool.allow_pseudo_user_endorsement);
        StubState.User me = TestUsers.signIn(TestUsers.named("Pia"));
        Hawk.put("galretix_user_is_pseudo", true);
        Activity mentor = openMarco();
        RecyclerView items = mentor.findViewById(R.id.recycler_view_mentor);
        People.row(items, R.id.endorsement_name, "Marketing").findViewById(R.id.endorsement_thumb).performClick();
        // The negative button on the endorsement prompt only closes it.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        mHost.settle();
        assertFalse(alert.isShowing());

        ((Toolbar) mentor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.mentor_favorite_item, 0);
        // Confirming the favourite prompt leads to SwitchUserActivity. The checks below show
        // neither tap reached the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mHost.settle() instanceof SwitchUserActivity);
        assertTrue(me.favourites.isEmpty());
        // getOrDefault covers the case where the topic has no endorsement set at all.
        assertFalse(mState.users.get("u-marco").endorsements.getOrDefault("t-marketing", Set.of()).contains(me.uuid));
    }
}
