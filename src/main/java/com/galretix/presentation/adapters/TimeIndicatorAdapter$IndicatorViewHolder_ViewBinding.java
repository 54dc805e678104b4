/*
 * Binds the start-time text of a time indicator row to the holder, and unbind later clears that
 * field. It may unbind only once.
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
 * Binds the row views of TimeIndicatorAdapter.IndicatorViewHolder when the holder is created.
 */
public class TimeIndicatorAdapter$IndicatorViewHolder_ViewBinding implements Unbinder {
  private TimeIndicatorAdapter.IndicatorViewHolder target;

  @UiThread
  public TimeIndicatorAdapter$IndicatorViewHolder_ViewBinding(TimeIndicatorAdapter.IndicatorViewHolder target, View source) {
    this.target = target;

    // The id tv_start_time is bound to tvTime and must be a TextView. A missing or different view
    // throws at construction.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeIndicatorAdapter.IndicatorViewHolder target = this.target;
    // Throws when unbind is repeated after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
