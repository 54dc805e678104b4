/*
 * Tests the profile editor opened from the settings tab, for a user named Olli whose topics,
 * biography and gender are set before each test. One test edits every field, uploads a picture and
 * saves. It then checks the server's user record, the app locale and a freshly opened editor. The
 * others check the unsaved-changes prompt and the empty-name error. The row and choose helpers
 * work by position, so expectations depend on list and dialog item order.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    /**
     * Set before each test and read after saving to see what the server stored.
     */
    private StubState.User mUser;

    /** Opens the profile editor the way the settings tab does. */
    private Activity openProfile() {
        host.start(new Intent(app, MainActivity.class).setAction(MainActivity.ACTION_SETTINGS));
        // Two settles: the first brings MainActivity up on settings, the second brings up the
        // screen the click starts.
        host.settle().findViewById(R.id.edit_profile).performClick();
        return host.settle();
    }

    @Before
    public void signIn() {
        mUser = TestUsers.signIn(TestUsers.create("Olli", "ROLE_IDENTIFIED"));
        mUser.topics.addAll(Arrays.asList("t-ux", "t-cloud"));
        mUser.biography = "Student.";
        mUser.gender = "female";
    }

    private String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no view holder is bound at that position.
     */
    private RecyclerView.ViewHolder row(Activity a, int list, int position) {
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    /**
     * Taps a button that opens a list dialog, then selects the item at the given index.
     */
    private void choose(Activity a, int button, int item) {
        a.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        host.settle();
    }

    @Test
    public void editsSavesAndShowsTheProfileAtTheNextLoad() throws Exception {
        Activity profile = openProfile();
        assertEquals(mUser.username, text(profile, R.id.user_name));
        assertEquals("Student.", text(profile, R.id.user_bio));
        assertEquals("Female", text(profile, R.id.user_gender));

        ((TextView) profile.findViewById(R.id.new_topic_name)).setText("fund");
        host.settle();
        row(profile, R.id.new_topics_list, 0).itemView.performClick();
        host.settle();
        row(profile, R.id.profile_topics_list, 2).itemView.findViewById(R.id.delete_topic).performClick();
        host.settle();

        // Granting the file permissions first lets the image tap go straight to the picker.
        shadowOf(app).grantPermissions(PermissionsActivity.FILE_PERMISSIONS);
        profile.findViewById(R.id.user_image).performClick();
        host.settle();
        File picture = new File(app.getCacheDir(), "me.png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The last intent the host recorded outside the app must be the GET_CONTENT picker.
        Intent pick = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        host.settle();
        // The upload index follows the first nine characters of the saved imageUrl, and that
        // upload's bytes must equal the file's.
        StubState.Upload upload = Host.server().state().uploads.get(Integer.parseInt(mUser.imageUrl.substring(9)));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), upload.data);

        // Gender item 2 and language item 1 come out as male and fi, as the assertions after
        // saving show.
        choose(profile, R.id.user_gender, 2);
        choose(profile, R.id.user_language, 1);
        ((TextView) profile.findViewById(R.id.user_name)).setText("Olli K");
        ((TextView) profile.findViewById(R.id.user_bio)).setText("Designer.");
        shadowOf(profile).clickMenuItem(R.id.save_profile);
        host.settle();

        assertEquals(Arrays.asList("Olli K", "male", "fi", "Designer.", List.of("t-funding", "t-ux")),
                Arrays.asList(mUser.username, mUser.gender, mUser.language, mUser.biography, mUser.topics));
        // Saving also switches the app's first locale to the chosen language.
        assertEquals("fi", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A newly opened editor must show the saved values, with the language shown as Suomi and
        // Funding as the first topic.
        profile = openProfile();
        assertEquals("Olli K", text(profile, R.id.user_name));
        assertEquals("Designer.", text(profile, R.id.user_bio));
        assertEquals("Male", text(profile, R.id.user_gender));
        assertEquals("Suomi", text(profile, R.id.user_language));
        assertEquals("Funding", text(row(profile, R.id.profile_topics_list, 0).itemView, R.id.topic_name));
    }

    @Test
    public void leavingWithUnsavedChangesAsksAndYesLeavesWithoutSaving() {
        Activity profile = openProfile();
        row(profile, R.id.profile_topics_list, 0).itemView.findViewById(R.id.delete_topic).performClick();
        host.settle();
        profile.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have unsaved changes. Leave without saving them?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(profile.isFinishing());
        assertEquals(List.of("t-ux", "t-cloud"), mUser.topics);
    }

    @Test
    public void refusesAnEmptyName() {
        Activity profile = openProfile();
        ((TextView) profile.findViewById(R.id.user_name)).setText("");
        shadowOf(profile).clickMenuItem(R.id.save_profile);
        host.settle();
        assertEquals("Nickname is required",
                ((TextInputLayout) profile.findViewById(R.id.user_name_input_layout)).getError().toString());
        assertTrue(mUser.username.startsWith("Olli-"));
    }
}
