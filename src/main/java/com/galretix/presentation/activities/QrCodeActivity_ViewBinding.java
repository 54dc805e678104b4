/*
 * Connects a QrCodeActivity to its layout. The constructor fills the activity's five view fields
 * by id and wires the close view's clicks to closeQr. unbind clears those fields and detaches the
 * listener, and it may run only once.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  /**
   * Kept so unbind can remove the click listener from the close view.
   */
  private View view2131296652;

  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // Looks the ids up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.image_qr_code, "field 'qrCodeImage'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoTextView'", TextView.class);
    // The close view is not stored in the activity; a missing id throws here at bind time.
    view = Utils.findRequiredView(source, R.id.show_qr_close, "method 'closeQr'");
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeQr(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.qrCodeImage = null;
    target.titleTextView = null;
    target.infoTextView = null;

    view2131296652.setOnClickListener(null);
    view2131296652 = null;
  }
}
