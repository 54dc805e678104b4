/*
 * ButterKnife binding for ScheduleFragment, created when the fragment calls ButterKnife.bind. The
 * constructor fills each annotated view field from the inflated layout and loads the two name
 * arrays; unbind clears the view fields again.
 */
package com.galretix.presentation.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;

public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  @UiThread
  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    this.target = target;

    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'headerContainer'", LinearLayout.class);
    target.trackContainer = Utils.findRequiredViewAsType(source, R.id.trackContainer, "field 'trackContainer'", LinearLayout.class);
    target.scheduleContainer = Utils.findRequiredViewAsType(source, R.id.scheduleContainer, "field 'scheduleContainer'", LinearLayout.class);
    target.tabDaysOfWeek = Utils.findRequiredViewAsType(source, R.id.tabDaysOfWeek, "field 'tabDaysOfWeek'", TabLayout.class);
    target.eventListView = Utils.findRequiredViewAsType(source, R.id.event_list, "field 'eventListView'", RecyclerView.class);
    target.mNoDataScreenView = Utils.findRequiredViewAsType(source, R.id.no_data_screen_view, "field 'mNoDataScreenView'", NoDataScreenView.class);
    target.scheduleContentView = Utils.findRequiredViewAsType(source, R.id.schedule_content_view, "field 'scheduleContentView'", LinearLayout.class);

    // The string arrays come from the resources of the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMonthNameStrings = res.getStringArray(R.array.month_name_short);
    target.mDayNameStrings = res.getStringArray(R.array.day_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the string arrays stay set.
    target.headerContainer = null;
    target.trackContainer = null;
    target.scheduleContainer = null;
    target.tabDaysOfWeek = null;
    target.eventListView = null;
    target.mNoDataScreenView = null;
    target.scheduleContentView = null;
  }
}
