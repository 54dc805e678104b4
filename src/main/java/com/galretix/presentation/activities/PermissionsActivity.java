/*
 * Requests runtime permissions on behalf of another activity. The static starter packs the
 * permission names and the refusal message into the intent. onCreate either returns at once when
 * nothing is lacking or asks the system, and onRequestPermissionsResult turns the answer into a
 * result code. The caller's own request code only routes the result back; the system request
 * itself uses PERMISSION_REQUEST_CODE.
 */
package com.galretix.presentation.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.galretix.utils.PermissionUtils;
import com.galretix.utils.dialogs.DialogsDelegate;

/**
 * Asks for the permissions it is started with and returns PERMISSIONS_GRANTED (1557) once all are
 * granted. If any is refused, the caller's message is shown and the result is RESULT_CANCELED.
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * Ready-made sets to pass as the permissions argument, one for audio and one for camera and
     * storage.
     */
    public static final String[] MICROPHONE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] FILE_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final int PERMISSIONS_GRANTED = 1557;

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_MESSAGE = "message";
    private static final int PERMISSION_REQUEST_CODE = 0;

    private DialogsDelegate mDialogsDelegate;

    /**
     * The message is shown only after a refusal. Several permissions may be listed, and all of
     * them must be granted.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String message, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_MESSAGE, message);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogsDelegate = new DialogsDelegate(this);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (new PermissionUtils(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            setResult(PERMISSIONS_GRANTED);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Starts false for an empty result array, which the system can return when the request is
        // interrupted, so that case counts as refused. For [GRANTED, DENIED] the flag goes true,
        // stays true, then becomes false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            setResult(PERMISSIONS_GRANTED);
            finish();
        } else {
            // The result is set before the dialog appears, and the activity finishes only once the
            // user dismisses it.
            setResult(RESULT_CANCELED);
            mDialogsDelegate.showError(null, getIntent().getStringExtra(EXTRA_MESSAGE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                    finish();
                }
            });
        }
    }
}
