/*
 * Extends the base list binding with the sort button. The constructor lets the superclass bind its
 * views first, then binds mSortButton and routes its debounced clicks to showSort. unbind clears
 * its own field and listener, then hands over to the superclass for the base views.
 */
package com.galretix.presentation.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class UsersFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private UsersFragment target;

  private View view7f0b00d1;

  public UsersFragment_ViewBinding(final UsersFragment target, View source) {
    // Base views are bound first, so a missing base view fails before the sort button is looked
    // up.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sort_button, "field 'mSortButton' and method 'showSort'");
    target.mSortButton = Utils.castView(view, R.id.sort_button, "field 'mSortButton'", Button.class);
    view7f0b00d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSort();
      }
    });
  }

  @Override
  public void unbind() {
    UsersFragment target = this.target;
    // A second call throws here, before super.unbind runs its own check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortButton = null;

    view7f0b00d1.setOnClickListener(null);
    view7f0b00d1 = null;

    // Called last, so the base fields and listeners are cleared only after this class's own
    // cleanup has succeeded.
    super.unbind();
  }
}
