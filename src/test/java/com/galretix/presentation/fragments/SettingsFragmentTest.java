/*
 * Robolectric tests of the settings tab as seen by a signed-in mentor who belongs to one
 * organisation. Before each test, openSettingsTab signs the mentor in and opens MainActivity in
 * the settings section. click() taps a view on the activity in front and returns whatever activity
 * is in front afterwards. The tests check the status text and the hide-profile switch against the
 * stub user record, and the terms and privacy pages fetched from the stub server. They also check
 * the outside links, the libraries screen, the organisations screen, and logging out after
 * confirming.
 */
package com.galretix.presentation.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.data.remote.responses.Organization;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.MentorOrganisationsActivity;
import com.galretix.presentation.activities.StartActivity;
import com.galretix.stubserver.StubState;
import com.mikepenz.aboutlibraries.ui.LibsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final Host host = new Host();
    /**
     * The stub user record the app acts on, so tests can read its hidden flag and api key after
     * the app changes them.
     */
    private StubState.User mMentor;

    @Before
    public void openSettingsTab() {
        mMentor = TestUsers.signIn(TestUsers.create("Mira", "ROLE_MENTOR"));
        mMentor.organisations.add("o-guild");
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(MainActivity.ACTION_SETTINGS));
        host.settle();
    }

    private Activity click(int id) {
        // The view is looked up on whichever activity is in front, so callers must settle back to
        // the settings screen first.
        host.current().findViewById(id).performClick();
        return host.settle();
    }

    private String loadedUrl() {
        // The terms and policy buttons open a dialog holding a WebView, and the shadow reports the
        // URL last loaded into it.
        WebView web = ShadowAlertDialog.getLatestDialog().findViewById(R.id.webView);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page at the url, as the web view gets it. */
    private static String page(String url) throws IOException {
        // Makes a real HTTP request to the URL and checks the status and content type before
        // reading the body as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("text/html; charset=utf-8", connection.getContentType());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void showsProfileTogglesHidingAndOpensTheLinks() throws IOException {
        // A newly created mentor shows as offline.
        assertEquals("Status: offline",
                ((TextView) host.current().findViewById(R.id.change_mentor_online_status)).getText().toString());
        Switch hide = host.current().findViewById(R.id.mentor_hide_profile);
        assertTrue(hide.isShown() && !hide.isChecked());
        // Each tap flips the hidden flag on the stub user, so two taps restore it.
        click(R.id.mentor_hide_profile);
        assertTrue(mMentor.hidden);
        click(R.id.mentor_hide_profile);
        assertTrue(!mMentor.hidden);

        click(R.id.terms_conditions);
        assertEquals("http://localhost:8089/terms.html", loadedUrl());
        assertTrue(page(loadedUrl()).contains("<title>Terms of service</title>"));
        click(R.id.policies);
        assertEquals("http://localhost:8089/privacy.html", loadedUrl());
        assertTrue(page(loadedUrl()).contains("<title>Privacy policy</title>"));
        click(R.id.facebook_page);
        click(R.id.twitter_page);
        click(R.id.instagram_page);
        // Links that leave the app are collected in host.outside in tap order, so index 1 is the
        // second link tapped.
        assertEquals(3, host.outside.size());
        for (Intent link : host.outside) {
            assertEquals(Intent.ACTION_VIEW, link.getAction());
        }
        assertEquals("https://twitter.com/ExampleApp", host.outside.get(1).getDataString());
        // The info button opens the open-source libraries screen.
        assertTrue(click(R.id.info) instanceof LibsActivity);
    }

    @Test
    public void showsOrganisationsAndLogsOutAfterConfirming() {
        Activity organisations = click(R.id.mentor_organisations_settings);
        assertTrue(organisations instanceof MentorOrganisationsActivity);
        // The organisations are handed over as a parcelable list extra, and the first is the
        // mentor's o-guild.
        Organization shown = organisations.getIntent()
                .<Organization>getParcelableArrayListExtra(MentorOrganisationsActivity.ORGANISATIONS).get(0);
        assertEquals("Open Source Guild", shown.getName());
        // Finishing the screen and settling returns to the settings tab, so the next click finds
        // the logout view.
        organisations.finish();
        host.settle();

        click(R.id.logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to log out?", shadowOf(confirm).getMessage().toString());
        // Confirming logs out: the start screen comes to the front and the stub user's api key is
        // cleared.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.settle() instanceof StartActivity);
        assertNull(mMentor.apikey);
    }
}
