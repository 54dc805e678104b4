/*
 * Connects a MentorActivity to its layout. The constructor finds each required view under the
 * given root, casts it, stores it in the activity's fields and loads two drawables into the
 * activity. It also gives the call and message buttons debounced click listeners that forward to
 * makeACall and sendMessage. unbind undoes this by nulling the activity's view fields and
 * detaching both listeners, and it can run only once.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class MentorActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private MentorActivity target;

  /**
   * Holds the call button so unbind can still reach it to clear its click listener after mFabCall
   * has been nulled.
   */
  private View view2131296414;

  private View view2131296415;

  public MentorActivity_ViewBinding(MentorActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MentorActivity_ViewBinding(final MentorActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing, and the typed variant also throws if
    // the view has a different class; the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mMentorImageView = Utils.findRequiredViewAsType(source, R.id.mentor_avatar_large, "field 'mMentorImageView'", ImageView.class);
    target.mMentorOnlineIndicator = Utils.findRequiredView(source, R.id.mentor_online_indicator, "field 'mMentorOnlineIndicator'");
    target.mRecyclerViewItemsMentor = Utils.findRequiredViewAsType(source, R.id.recycler_view_mentor, "field 'mRecyclerViewItemsMentor'", RecyclerView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.fab_call, "field 'mFabCall' and method 'makeACall'");
    target.mFabCall = Utils.castView(view, R.id.fab_call, "field 'mFabCall'", FloatingActionButton.class);
    view2131296414 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so rapid taps don't run makeACall twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeACall();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_message, "field 'mFabMessage' and method 'sendMessage'");
    target.mFabMessage = Utils.castView(view, R.id.fab_message, "field 'mFabMessage'", FloatingActionButton.class);
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    Context context = source.getContext();
    // Both drawables are resolved through the root view's context, not the activity's.
    target.mNotFavDrawable = ContextCompat.getDrawable(context, R.drawable.ic_not_favourite);
    target.mFavDrawable = ContextCompat.getDrawable(context, R.drawable.ic_favourite);
  }

  @Override
  public void unbind() {
    MentorActivity target = this.target;
    // A second call throws rather than doing nothing, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mMentorImageView = null;
    target.mMentorOnlineIndicator = null;
    target.mRecyclerViewItemsMentor = null;
    target.mFabCall = null;
    target.mFabMessage = null;
    target.mAppBar = null;

    // view2131296414 and view2131296415 still point at the buttons, so the listeners can be
    // removed even though mFabCall and mFabMessage are already null.
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
  }
}
