/*
 * Binds the views of the QR scan screen to fields of a QrScanActivity and later clears them again.
 * The one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches any given root. Each field is filled from the view with the matching id. unbind then
 * nulls every field and its own target, so calling it a second time throws.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.galretix.R;

public class QrScanActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private QrScanActivity target;

  public QrScanActivity_ViewBinding(QrScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QrScanActivity_ViewBinding(QrScanActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type. The quoted
    // text names the field in the error raised when the view is absent or of another type.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mQrCodeReaderView = Utils.findRequiredViewAsType(source, R.id.qrcode_reader_view, "field 'mQrCodeReaderView'", QRCodeReaderView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.qr_status_text, "field 'statusText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.qr_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.resultImage = Utils.findRequiredViewAsType(source, R.id.qr_result_image, "field 'resultImage'", ImageView.class);
    target.resultText = Utils.findRequiredViewAsType(source, R.id.qr_result_text, "field 'resultText'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.qr_user_image, "field 'userImage'", ImageView.class);
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.qr_username, "field 'usernameText'", TextView.class);
  }

  @Override
  public void unbind() {
    QrScanActivity target = this.target;
    // Target is cleared before the fields are nulled, so a second call fails here instead of
    // running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mQrCodeReaderView = null;
    target.statusText = null;
    target.progressBar = null;
    target.resultImage = null;
    target.resultText = null;
    target.userImage = null;
    target.usernameText = null;
  }
}
