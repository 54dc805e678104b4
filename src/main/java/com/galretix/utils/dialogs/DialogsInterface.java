/*
 * Declares the dialogs a screen can raise: a progress dialog to show and hide, error and alert
 * dialogs that report button presses to one click listener, an options list with a current value
 * and a cancel listener, and a custom-view dialog. Only showCustomDialog returns its AlertDialog,
 * so that is the one dialog a caller can keep and change later.
 */
package com.galretix.utils.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialogs a view can show; implemented by {@link DialogsDelegate}.
 */
public interface DialogsInterface {

    void showProgressDialog();

    void hideProgressDialog();

    void showError(String title, String message, DialogInterface.OnClickListener listener);

    void showAlert(String title, String message, String okBtnTitle, String cancelBtnTitle, String neutralBtnTitle,
                   boolean showCancelBtn, boolean showNeutralButton, DialogInterface.OnClickListener listener);

    void showOptionsDialog(String title, String[] options, int value,
                           DialogInterface.OnClickListener listener,
                           DialogInterface.OnCancelListener cancelListener);

    void cancelAlertDialog();

    AlertDialog showCustomDialog(String title, View view, String okBtnTitle, String cancelBtnTitle,
                                 boolean showCancelBtn, DialogInterface.OnClickListener listener);
}
