/*
 * Connects the four view fields of ThreadRecipientsActivity to their layout views and clears them
 * again. The one-argument constructor searches under the activity window's decor view, the
 * two-argument one under the given root; each lookup requires a view with that id and of the
 * expected type.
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
import com.pchmn.materialchips.ChipsInput;

public class ThreadRecipientsActivity_ViewBinding implements Unbinder {
  private ThreadRecipientsActivity target;

  @UiThread
  public ThreadRecipientsActivity_ViewBinding(ThreadRecipientsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadRecipientsActivity_ViewBinding(ThreadRecipientsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.chipsInput = Utils.findRequiredViewAsType(source, R.id.chips_input, "field 'chipsInput'", ChipsInput.class);
    target.mRecyclerViewSearchItems = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mRecyclerViewSearchItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ThreadRecipientsActivity target = this.target;
    // target is nulled before the fields, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.chipsInput = null;
    target.mRecyclerViewSearchItems = null;
  }
}
