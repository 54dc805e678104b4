/*
 * Looks up the toolbar title, the toolbar and the member list for ThreadMembersActivity from a
 * root view, and clears those fields again on unbind. It attaches no click listeners.
 */
package com.galretix.presentation.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class ThreadMembersActivity_ViewBinding implements Unbinder {
  private ThreadMembersActivity target;

  /**
   * Binds against the window's decor view, which holds the content set by setContentView.
   */
  @UiThread
  public ThreadMembersActivity_ViewBinding(ThreadMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadMembersActivity_ViewBinding(ThreadMembersActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, with the field name in the message.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMembersRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mMembersRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ThreadMembersActivity target = this.target;
    // Only the first unbind succeeds. Later calls throw because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mMembersRecyclerView = null;
  }
}
