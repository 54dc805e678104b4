/*
 * Binds MentorOrganisationsActivity's swipe-refresh layout, list, no-data view and toolbar from
 * the given root, and loads the no-favourites drawable into the activity. unbind nulls those four
 * view fields and can run only once. No listeners are attached, so unbind has nothing else to
 * detach.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;

public class MentorOrganisationsActivity_ViewBinding implements Unbinder {
  private MentorOrganisationsActivity target;

  public MentorOrganisationsActivity_ViewBinding(MentorOrganisationsActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set first, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public MentorOrganisationsActivity_ViewBinding(MentorOrganisationsActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a SwipeRefreshLayout; the same holds for the
    // typed lookups below.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_items, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataScreenView = Utils.findRequiredViewAsType(source, R.id.no_data_screen_view, "field 'mNoDataScreenView'", NoDataScreenView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    Context context = source.getContext();
    // The drawable is taken from the root view's context and is not cleared by unbind.
    target.mNoFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.ic_no_favorites_image);
  }

  @Override
  public void unbind() {
    MentorOrganisationsActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataScreenView = null;
    target.mToolbar = null;
  }
}
