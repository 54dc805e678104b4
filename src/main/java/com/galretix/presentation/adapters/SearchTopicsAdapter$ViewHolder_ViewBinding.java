/*
 * Stores the topic name text of a search topic row in the holder, and unbind clears it. unbind is
 * allowed once, because it nulls target.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the row views of SearchTopicsAdapter.ViewHolder when the holder is created.
 */
public class SearchTopicsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchTopicsAdapter.ViewHolder target;

  @UiThread
  public SearchTopicsAdapter$ViewHolder_ViewBinding(SearchTopicsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Construction throws if topic_name is missing from source or is not a TextView.
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'topicName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTopicsAdapter.ViewHolder target = this.target;
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicName = null;
  }
}
