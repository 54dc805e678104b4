/*
 * Tests the screen for a thread's subject and image, both when creating a thread after picking
 * recipients and when editing a thread from its settings. pickImage answers the system picker with
 * a small PNG and waits until the stub server has one more upload. uploaded() finds that upload
 * from the thread's image URL, so its bytes can be compared with the file that was sent.
 */
package com.galretix.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static com.galretix.Fixtures.*;
import static com.galretix.TestUsers.create;
import static com.galretix.TestUsers.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreadInfoActivityTest {

    @Test
    public void twoRecipientsThenSubjectAndImageCreateTheThread() throws IOException {
        StubState.User me = signIn(create("Mia")), olli = create("Olli"), nora = create("Nora");
        Host host = new Host();
        ThreadRecipientsActivity recipients = ThreadRecipientsActivityTest.newConversation(host);
        ThreadRecipientsActivityTest.pick(recipients, olli);
        ThreadRecipientsActivityTest.pick(recipients, nora);
        shadowOf(recipients).clickMenuItem(R.id.menu_button_ok);
        ThreadInfoActivity info = (ThreadInfoActivity) host.settle();
        // The title joins the recipients' usernames with a comma, in the order they were picked.
        assertEquals(olli.username + ", " + nora.username, text(info.getWindow().getDecorView(), R.id.toolbar_title));

        ((EditText) info.findViewById(R.id.edittext_subject)).setText("Trip");
        byte[] image = pickImage(host, info);
        shadowOf(info).clickMenuItem(R.id.menu_button_ok);
        assertTrue(host.settle() instanceof MainActivity);
        // The users are new, so the only thread with this user as a member is the one just
        // created.
        StubState.ChatThread trip = state().threads.values().stream()
                .filter(t -> t.members.contains(me.uuid)).findFirst().get();
        assertEquals("Trip", trip.subject);
        // The creator is listed first, followed by the recipients in the order they were picked.
        assertEquals(List.of(me.uuid, olli.uuid, nora.uuid), trip.members);
        assertArrayEquals(image, uploaded(trip));
    }

    @Test
    public void editingAThreadFromItsSettingsSavesSubjectAndImage() throws IOException {
        StubState.ChatThread club = newThread("Book club", signIn(create("Mia")), List.of(create("Olli")));
        Host host = new Host();
        // Opens the thread's settings from its menu, then the subject and image form.
        shadowOf(ThreadActivityTest.openFromList(host)).clickMenuItem(R.id.thread_settings_item);
        host.settle().findViewById(R.id.subject_button).performClick();
        ThreadInfoActivity info = (ThreadInfoActivity) host.settle();
        EditText subject = info.findViewById(R.id.edittext_subject);
        // The form starts filled with the current subject.
        assertEquals("Book club", subject.getText().toString());

        subject.setText("Reading circle");
        byte[] image = pickImage(host, info);
        shadowOf(info).clickMenuItem(R.id.menu_button_ok);
        // Saving returns to the settings screen.
        assertTrue(host.settle() instanceof ThreadSettingsActivity);
        assertEquals("Reading circle", club.subject);
        assertArrayEquals(image, uploaded(club));
    }

    /** Taps the thread image and answers the system picker with a new PNG file, as the gallery would. */
    static byte[] pickImage(Host host, Activity screen) throws IOException {
        // Granted in advance, so the tap goes on to the picker without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsActivity.FILE_PERMISSIONS);
        screen.findViewById(R.id.thread_image).performClick();
        host.settle();
        // host.outside collects the intents sent to other apps; the newest one is the picker.
        Intent pick = host.outside.remove(host.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        // A 4x4 black RGB image; its bytes, not its content, are what get compared.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        // The upload count is taken before the result is delivered, so the wait can tell when a
        // new upload arrives.
        int uploads = state().uploads.size();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> state().uploads.size() > uploads);
        host.settle();
        return Files.readAllBytes(file.toPath());
    }

    static byte[] uploaded(StubState.ChatThread thread) {
        // imageUrl is "/uploads/" followed by an index into the uploads list; for example
        // "/uploads/3" gives index 3.
        return state().uploads.get(Integer.parseInt(thread.imageUrl.substring("/uploads/".length()))).data;
    }
}
