/*
 * Tests the QR scanner screen: whether its camera preview stops and starts with pause and resume,
 * and which check-in result it shows for each decoded ticket. scanner() fakes a phone with a back
 * camera and signs in an admin. It builds the activity for one session and creates the reader
 * view's preview surface by hand so that its camera opens. previewing() reads that camera's shadow
 * through the view's private fields. scan() passes a decoded string straight to onQRCodeRead
 * without using the camera, then settles the host so the server's reply reaches the views.
 */
package com.galretix.presentation.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.Host;
import com.galretix.R;
import com.galretix.TestUsers;
import com.galretix.utils.Navigator;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.client.android.camera.open.OpenCamera;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.galretix.Fixtures.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrScanActivityTest {

    /**
     * Starts and settles the activities under test; text() and scan() act on whatever activity
     * current() returns at the time of the call.
     */
    private final Host mHost = new Host();

    private String text(int id) {
        // Reads from the foreground activity, so it only gives the expected screen's text after a
        // settle has brought that screen up.
        return ((TextView) mHost.current().findViewById(id)).getText().toString();
    }

    /** What the reader view's decoder hands on for a code in front of the camera. */
    private void scan(String decoded) {
        ((QrScanActivity) mHost.current()).onQRCodeRead(decoded, new PointF[0]);
        // Without this settle the check-in reply might not have reached the result views when the
        // caller asserts on them.
        mHost.settle();
    }

    /** The admin signed in on a phone with a back camera. */
    private static void adminOnPhoneWithCamera() {
        // The shadow camera list starts empty; one back-facing camera at index 0 gives the reader
        // view a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Robolectric's package manager reports no camera feature unless it is set here.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        TestUsers.signIn(Host.server().user("Admin"));
    }

    /** The scanner as a device shows it: the reader view's preview surface is there and its camera runs. */
    private ActivityController<QrScanActivity> scanner() {
        adminOnPhoneWithCamera();
        // setup() runs create, start and resume; the extra names the session whose reservations
        // every scan is checked against.
        ActivityController<QrScanActivity> scanner = Robolectric.buildActivity(QrScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QrScanActivity.class)
                        .putExtra(QrScanActivity.SESSION_UUID, "s-funding")).setup();
        QRCodeReaderView reader = scanner.get().findViewById(R.id.qrcode_reader_view);
        // Robolectric never creates the surface of a SurfaceView, so the callback is called by
        // hand; without it no camera is opened and previewing() finds none.
        reader.surfaceCreated(reader.getHolder());
        return scanner;
    }

    private static boolean previewing(QrScanActivity scanner) {
        // Follows the reader view's private fields mCameraManager and then openCamera, so renaming
        // either field in the library breaks this helper.
        Object cameras = ReflectionHelpers.getField(scanner.findViewById(R.id.qrcode_reader_view), "mCameraManager");
        return shadowOf(ReflectionHelpers.<OpenCamera>getField(cameras, "openCamera").getCamera()).isPreviewing();
    }

    @Test
    public void cameraStopsWhileTheScannerIsPausedAndRunsAgainOnResume() {
        ActivityController<QrScanActivity> scanner = scanner();
        assertTrue(previewing(scanner.get()));
        // Pausing must stop the preview, and resuming must start it again on the camera that is
        // already open.
        scanner.pause();
        assertFalse(previewing(scanner.get()));
        scanner.resume();
        assertTrue(previewing(scanner.get()));
    }

    /** Another window takes the focus while the result is shown: the camera stays stopped until resume. */
    @Test
    public void scannerPausedWhileAResultIsShownLeavesTheCameraStopped() {
        ActivityController<QrScanActivity> scanner = scanner();
        // A ticket that no user holds still produces a shown result.
        scanner.get().onQRCodeRead("u-nobody", new PointF[0]);
        await(() -> scanner.get().findViewById(R.id.qr_result_text).getVisibility() == View.VISIBLE);
        scanner.pause();
        // Idles four seconds of main-looper time so any delayed work queued by the result display
        // can run; the preview must still be off while the activity is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(previewing(scanner.get()));
    }

    @Test
    public void ticketQrChecksInOnceAndUnknownOrRepeatedTicketsShowTheirErrors() throws Exception {
        // The first part signs in an attendee who holds a reservation, to obtain the ticket QR
        // code exactly as the ticket screen draws it.
        TestUsers.signIn(Host.server().user("Lena"));
        Navigator.navigateToSessionActivity(RuntimeEnvironment.getApplication(), "s-funding");
        mHost.settle().findViewById(R.id.reserved_image).performClick();
        assertTrue(mHost.settle() instanceof QrCodeActivity);
        assertEquals("Raising a first round", text(R.id.title_text));
        assertEquals("Main stage 11:00 - 12:00", text(R.id.info_text));
        // Copies the shown QR bitmap's ARGB pixels row by row, using the width as the stride.
        Bitmap qr = ((BitmapDrawable) ((ImageView) mHost.current().findViewById(R.id.image_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing binarizes the pixels and decodes them; decode throws if it finds no code, and the
        // test's throws clause turns that into a failure.
        String ticket = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("u-lena", ticket);

        // The second part scans as the admin, on the same session.
        adminOnPhoneWithCamera();
        Navigator.navigateToSessionActivity(RuntimeEnvironment.getApplication(), "s-funding");
        mHost.settle().findViewById(R.id.session_scan_image).performClick();
        assertTrue(mHost.settle() instanceof QrScanActivity);

        // The four scans cover each outcome: first valid check-in, unknown user, a user with no
        // reservation here, and a repeat of the valid ticket.
        scan(ticket);
        assertEquals("Ticket accepted", text(R.id.qr_result_text));
        assertEquals("Lena", text(R.id.qr_username));
        assertTrue(Host.server().state().sessions.get("s-funding").checkedIn.contains("u-lena"));
        scan("u-nobody");
        assertEquals("Invalid ticket", text(R.id.qr_result_text));
        // An unknown ticket has no holder to name, so the name view is hidden.
        assertEquals(View.GONE, mHost.current().findViewById(R.id.qr_username).getVisibility());
        scan("u-paul");
        assertEquals("No reservation for this session", text(R.id.qr_result_text));
        // A repeated scan is refused but still names the ticket holder.
        scan(ticket);
        assertEquals("Ticket already used", text(R.id.qr_result_text));
        assertEquals("Lena", text(R.id.qr_username));
    }
}
