/*
 * Shows progress, error, alert, single-choice and custom dialogs on a context held only weakly, so
 * this delegate does not keep that context alive. One indeterminate progress dialog is reused
 * across show calls and dropped on hide. Each alert-style call builds a new dialog and stores it
 * in one shared field, replacing the previous one, and cancelAlertDialog cancels it only if it is
 * still showing. Every builder takes context.get() directly, so callers must use the delegate
 * while that context is still alive.
 */
package com.galretix.utils.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.galretix.R;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Implementation for displaying dialogs.
 */
public class DialogsDelegate implements DialogsInterface {

    private static final String TAG = DialogsDelegate.class.getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * Held weakly, so get() returns null once the context has been garbage collected.
     */
    private WeakReference<Context> context;
    /**
     * Holds only the most recently built alert, options or custom dialog, so cancelAlertDialog
     * cannot reach earlier ones.
     */
    private AlertDialog dialog;

    public DialogsDelegate(Context context) {

        /* Set tag for logging */
        Timber.tag(TAG);

        this.context = new WeakReference<>(context);
    }

    @Override
    public void showProgressDialog() {

        /* Create the dialog if it doesn't exist yet */
        if (progressDialog == null) {

            // Built once and reused by later show calls until hideProgressDialog clears it.
            // Because it is not cancelable, the user cannot close it with back or an outside tap.
            progressDialog = new ProgressDialog(context.get(), R.style.DialogTheme);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            // Null formats hide the number and percentage labels of the horizontal style, leaving
            // only the indeterminate bar.
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }

        /* Show dialog */
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {

        /* Check if dialog exists */
        if (progressDialog != null) {

            try {

                /* Dismiss dialog and set it to null */
                progressDialog.dismiss();
                // Cleared only after a successful dismiss. If dismiss throws, the reference stays
                // and the next show reuses it.
                progressDialog = null;

            } catch (Exception e) {

                Timber.e(e.getMessage());
            }
        }
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnClickListener listener) {

        // The only button sits in the negative slot with the platform OK label, so the listener
        // receives BUTTON_NEGATIVE as its which argument.
        dialog = new AlertDialog.Builder(context.get(), R.style.DialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok, listener)
                .create();

        dialog.show();
    }

    @Override
    public void showAlert(String title, String message, String okBtnTitle, String cancelBtnTitle, String neutralBtnTitle,
                          boolean showCancelBtn, boolean showNeutralButton, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context.get(), R.style.DialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okBtnTitle, listener);

        Timber.e(showCancelBtn + "");
        if (showCancelBtn) {
            // All buttons share one listener, which must tell them apart by which, for example
            // BUTTON_POSITIVE versus BUTTON_NEGATIVE.
            alertBuilder.setNegativeButton(cancelBtnTitle, listener);
        }
        if (showNeutralButton) {
            alertBuilder.setNeutralButton(neutralBtnTitle, listener);
        }
        dialog = alertBuilder.create();
        dialog.show();
    }

    @Override
    public void showOptionsDialog(String title, String[] options, int value,
                                  DialogInterface.OnClickListener listener,
                                  DialogInterface.OnCancelListener cancelListener) {

        // value is the initially checked index, and the listener gets the tapped index. This
        // dialog stays cancelable, so back or an outside tap reaches cancelListener.
        dialog = new AlertDialog.Builder(context.get(), R.style.DialogTheme)
                .setSingleChoiceItems(options, value, listener)
                .setTitle(title)
                .create();
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    @Override
    public void cancelAlertDialog() {

        if (isAlertDialogShown()) {
            try {
                // cancel also fires any OnCancelListener set on the dialog, such as the one from
                // showOptionsDialog.
                dialog.cancel();
                dialog = null;
            } catch (Exception e) {

                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public AlertDialog showCustomDialog(String title, View view, String okBtnTitle, String cancelBtnTitle,
                                        boolean showCancelBtn, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context.get(), R.style.DialogTheme)
                .setTitle(title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(okBtnTitle, listener);
        if (showCancelBtn) {
            builder.setNegativeButton(cancelBtnTitle, listener);
        }

        // Created but not shown, so the caller must call show() on the returned dialog. It is kept
        // in the shared field so cancelAlertDialog can close it once it is shown.
        dialog = builder.create();
        return dialog;
    }


    /*
     * Private Methods
     */

    private boolean isAlertDialogShown() {

        // Returns false both when no dialog exists and when the user has already closed the stored
        // one.
        return dialog != null && dialog.isShowing();
    }

}
