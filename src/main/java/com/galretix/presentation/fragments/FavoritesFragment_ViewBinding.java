/*
 * Finds the tab layout and view pager of FavoritesFragment by id when bound, failing if either is
 * missing, and nulls both fields on unbind.
 */
package com.galretix.presentation.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_items, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    // The binder is single-use: the first unbind clears target, and a second call throws instead
    // of touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
