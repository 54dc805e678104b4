/*
 * Connects BaseListFragment's swipe-refresh layout, list and no-data view to the views in its
 * inflated layout, and clears them again on unbind. The constructor looks each view up by its id,
 * and unbind can run only once per binding because it nulls the stored target first.
 */
package com.galretix.presentation.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;

/**
 * Binds the list views shared by every BaseListFragment; subclass bindings add their own.
 */
public class BaseListFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing from source or the view has another type,
    // and the quoted name goes into that failure's message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_items, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataScreenView = Utils.findRequiredViewAsType(source, R.id.no_data_screen_view, "field 'mNoDataScreenView'", NoDataScreenView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call throws instead of running again.
    this.target = null;

    // Dropping the view references means the fragment no longer holds its old view hierarchy.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataScreenView = null;
  }
}
