/*
 * Finds the date block, the name, the day, the month and the name container of an event row, and
 * assigns them to the holder's fields. unbind sets the same five fields back to null. The holder
 * is kept in target only so that unbind can reach it, and clearing target makes a second unbind
 * fail.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the row views of EventsAdapter.EventViewHolder when the holder is created.
 */
public class EventsAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.EventViewHolder target;

  /**
   * Every lookup here is required: a missing id or a view of a different class makes construction
   * throw, naming the field in the message.
   */
  @UiThread
  public EventsAdapter$EventViewHolder_ViewBinding(EventsAdapter.EventViewHolder target, View source) {
    this.target = target;

    target.mEventDateView = Utils.findRequiredViewAsType(source, R.id.event_date_view, "field 'mEventDateView'", RelativeLayout.class);
    target.mEventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'mEventName'", TextView.class);
    target.mEventDay = Utils.findRequiredViewAsType(source, R.id.event_day, "field 'mEventDay'", TextView.class);
    target.mEventMonth = Utils.findRequiredViewAsType(source, R.id.event_month, "field 'mEventMonth'", TextView.class);
    // The id event_name_view is distinct from event_name on the previous line. It must resolve to
    // a LinearLayout, while event_name must be a TextView.
    target.mEventView = Utils.findRequiredViewAsType(source, R.id.event_name_view, "field 'mEventView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsAdapter.EventViewHolder target = this.target;
    // unbind may run once per binding; after target is cleared, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventDateView = null;
    target.mEventName = null;
    target.mEventDay = null;
    target.mEventMonth = null;
    target.mEventView = null;
  }
}
