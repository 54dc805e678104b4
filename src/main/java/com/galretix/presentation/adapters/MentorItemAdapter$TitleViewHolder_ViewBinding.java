/*
 * Stores the title text view of a mentor item section in the holder, and unbind releases it. Both
 * steps share the target field, which unbind clears so that it runs only once.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the row views of MentorItemAdapter.TitleViewHolder when the holder is created.
 */
public class MentorItemAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private MentorItemAdapter.TitleViewHolder target;

  @UiThread
  public MentorItemAdapter$TitleViewHolder_ViewBinding(MentorItemAdapter.TitleViewHolder target, View source) {
    this.target = target;

    // A required lookup: construction fails if mentor_item_title is missing or is not a TextView.
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.mentor_item_title, "field 'mItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MentorItemAdapter.TitleViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTitle = null;
  }
}
