/*
 * Binds AvailabilityActivity's views and click handlers by resource id, and clears them again in
 * unbind. The constructor looks up each required view under the given root and stores it in the
 * activity's fields. It also wires the two buttons to startDuty and cancelDuty. The button views
 * are kept in fields so unbind can detach their listeners, and unbind may run only once.
 */
package com.galretix.presentation.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class AvailabilityActivity_ViewBinding implements Unbinder {
  private AvailabilityActivity target;

  /**
   * Holds the start button so unbind can remove its click listener.
   */
  private View view2131296673;

  /**
   * Holds the cancel button so unbind can remove its click listener.
   */
  private View view2131296325;

  @UiThread
  public AvailabilityActivity_ViewBinding(AvailabilityActivity target) {
    // Uses the window's decor view as the root under which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvailabilityActivity_ViewBinding(final AvailabilityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted field description appears in that exception's message.
    target.mHoursPicker = Utils.findRequiredViewAsType(source, R.id.hours_picker, "field 'mHoursPicker'", MaterialNumberPicker.class);
    target.mMinutesPicker = Utils.findRequiredViewAsType(source, R.id.minutes_picker, "field 'mMinutesPicker'", MaterialNumberPicker.class);
    view = Utils.findRequiredView(source, R.id.start_active_duty, "field 'mStartActiveDuty' and method 'startDuty'");
    target.mStartActiveDuty = Utils.castView(view, R.id.start_active_duty, "field 'mStartActiveDuty'", Button.class);
    view2131296673 = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDuty();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_action, "field 'mCancelDuty' and method 'cancelDuty'");
    target.mCancelDuty = Utils.castView(view, R.id.cancel_action, "field 'mCancelDuty'", Button.class);
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDuty();
      }
    });
    target.mEndsAt = Utils.findRequiredViewAsType(source, R.id.ends_at_text_view, "field 'mEndsAt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailabilityActivity target = this.target;
    // A second call to unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHoursPicker = null;
    target.mMinutesPicker = null;
    target.mStartActiveDuty = null;
    target.mCancelDuty = null;
    target.mEndsAt = null;

    // Detaching the listeners drops their references to the activity, which the anonymous
    // listeners capture.
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
  }
}
