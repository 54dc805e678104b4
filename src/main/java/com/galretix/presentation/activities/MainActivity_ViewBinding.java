/*
 * Attaches MainActivity's view fields to the views found under a root view, and wires the search
 * button and the QR button to the activity's openSearch and showQr methods. The constructor does
 * all the lookups and listener setup. unbind then clears every field and detaches both listeners,
 * and it may succeed only once per binding.
 */
package com.galretix.presentation.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs; a null value is how a second unbind call is detected.
   */
  private MainActivity target;

  /**
   * Keeps the search button's view so that unbind can remove the click listener set on it.
   */
  private View view2131296606;

  /**
   * Keeps the QR button's view so that unbind can remove the click listener set on it.
   */
  private View view2131296493;

  public MainActivity_ViewBinding(MainActivity target) {
    // Passes the window's decor view as the root, so every id is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing under source or the view has
    // another class; the quoted text names the field in that error.
    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigationView'", BottomNavigationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mTitleImageView = Utils.findRequiredViewAsType(source, R.id.image_title, "field 'mTitleImageView'", ImageView.class);
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.search_background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    target.searchView = Utils.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // Looked up once as a plain View and then cast, so the field and the click listener share the
    // same instance.
    view = Utils.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'openSearch'");
    target.mSearchButton = Utils.castView(view, R.id.search_button, "field 'mSearchButton'", TextView.class);
    view2131296606 = view;
    // The debouncing listener drops further clicks posted in the same frame, so openSearch is not
    // run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_show_qr, "field 'mShowQrButton' and method 'showQr'");
    target.mShowQrButton = Utils.castView(view, R.id.main_show_qr, "field 'mShowQrButton'", ImageButton.class);
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQr();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call on the same binding throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNavigationView = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mTitleImageView = null;
    target.mBackgroundImage = null;
    target.mAppBar = null;
    target.searchView = null;
    target.mToolbarTitle = null;
    target.mSearchButton = null;
    target.mShowQrButton = null;

    // Removing the anonymous listeners means the views no longer hold the target activity through
    // them.
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
  }
}
