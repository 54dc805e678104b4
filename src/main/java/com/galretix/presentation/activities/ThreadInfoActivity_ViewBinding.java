/*
 * Wires ThreadInfoActivity's five view fields to its layout and makes a tap on the thread image
 * call changeThreadImage. The constructor looks up every view and keeps the image view, so that
 * unbind can later null the fields and remove the image view's listener.
 */
package com.galretix.presentation.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class ThreadInfoActivity_ViewBinding implements Unbinder {
  private ThreadInfoActivity target;

  /**
   * Holds the thread image view only so unbind can clear its click listener.
   */
  private View view2131296713;

  /**
   * Searches from the decor view, so setContentView must have run first.
   */
  @UiThread
  public ThreadInfoActivity_ViewBinding(ThreadInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadInfoActivity_ViewBinding(final ThreadInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mTextviewInfo = Utils.findRequiredViewAsType(source, R.id.textview_info, "field 'mTextviewInfo'", TextView.class);
    // Found once as a plain View, then cast for the field and reused as the click target.
    view = Utils.findRequiredView(source, R.id.thread_image, "field 'mThreadImage' and method 'changeThreadImage'");
    target.mThreadImage = Utils.castView(view, R.id.thread_image, "field 'mThreadImage'", ImageView.class);
    view2131296713 = view;
    // Debounced, so a quick double tap does not open the picker flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeThreadImage();
      }
    });
    target.mEdittextSubject = Utils.findRequiredViewAsType(source, R.id.edittext_subject, "field 'mEdittextSubject'", EditText.class);
  }

  @Override
  public void unbind() {
    ThreadInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already cleared image
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mTextviewInfo = null;
    target.mThreadImage = null;
    target.mEdittextSubject = null;

    view2131296713.setOnClickListener(null);
    view2131296713 = null;
  }
}
