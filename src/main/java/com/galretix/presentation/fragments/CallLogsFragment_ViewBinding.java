/*
 * Fills the view fields of CallLogsFragment from its inflated layout and clears them again on
 * unbind, on top of the base list binder it extends.
 */
package com.galretix.presentation.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;

public class CallLogsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private CallLogsFragment target;

  public CallLogsFragment_ViewBinding(CallLogsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires a view with that id to exist and have that type. The quoted field name
    // labels the failure when it does not.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_items, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataScreenView = Utils.findRequiredViewAsType(source, R.id.no_data_screen_view, "field 'mNoDataScreenView'", NoDataScreenView.class);
    target.mSortButton = Utils.findRequiredViewAsType(source, R.id.sort_button, "field 'mSortButton'", Button.class);
  }

  @Override
  public void unbind() {
    CallLogsFragment target = this.target;
    // A second unbind throws because target is cleared on the first. The fragment's fields are
    // nulled before the parent binder unbinds its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataScreenView = null;
    target.mSortButton = null;

    super.unbind();
  }
}
