/*
 * Checks the organisation list a signed-in mentor reaches from MainActivity's settings tab, and
 * that tapping an entry opens its detail screen. A mentor with none sees the no-data view instead.
 * The listed organisations come from the ids added to the user's organisations before the screen
 * opens.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.People;
import com.galretix.R;
import com.galretix.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MentorOrganisationsActivityTest {

    private final Host mHost = new Host();

    /** The signed-in mentor's organisations, opened from the settings tab. */
    private Activity openOrganisations() {
        // settle runs before the click so the settings views exist to be found.
        Activity main = mHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SETTINGS));
        mHost.settle();
        main.findViewById(R.id.mentor_organisations_settings).performClick();
        Activity organisations = mHost.settle();
        assertTrue(organisations instanceof MentorOrganisationsActivity);
        return organisations;
    }

    @Test
    public void listsTheMentorsOrganisationsAndOpensOne() {
        TestUsers.signIn(TestUsers.named("Olga", "ROLE_MENTOR")).organisations.addAll(List.of("o-guild", "o-hub"));
        RecyclerView list = openOrganisations().findViewById(R.id.recycler_view_items_list);
        // Entries are expected in the order the ids were added: o-guild, then o-hub.
        assertEquals(List.of("Open Source Guild", "Startup Hub"), People.texts(list, R.id.organisation_item_name));

        People.tap(list, R.id.organisation_item_name, "Startup Hub");
        Activity organisation = mHost.settle();
        assertTrue(organisation instanceof OrganisationActivity);
        assertEquals("Startup Hub", text(organisation.findViewById(R.id.organisation_name)));
        assertEquals("Founders and investors helping new companies.",
                text(organisation.findViewById(R.id.organisation_description)));

        // After returning from the detail screen the list must still have exactly one item
        // decoration, so coming back does not add another.
        organisation.finish();
        mHost.settle();
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void mentorWithoutOrganisationsSeesTheNoDataView() {
        TestUsers.signIn(TestUsers.named("Oskar", "ROLE_MENTOR"));
        View noData = openOrganisations().findViewById(R.id.no_data_screen_view);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The message is read from the no-data view's second child, so this depends on that
        // layout's child order.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_organisations),
                text(((ViewGroup) noData).getChildAt(1)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
