/*
 * Binds a session row's title, description and colour view. None of the three is required, so any
 * of them may be left null when the inflated layout lacks it. unbind nulls all three and clears
 * target, and a second unbind throws.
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
 * Binds the row views of SessionAdapter.SessionViewHolder when the holder is created.
 */
public class SessionAdapter$SessionViewHolder_ViewBinding implements Unbinder {
  private SessionAdapter.SessionViewHolder target;

  @UiThread
  public SessionAdapter$SessionViewHolder_ViewBinding(SessionAdapter.SessionViewHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null for an absent id but still throws if the view exists
    // with the wrong class.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findOptionalViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // A direct findViewById has no class check and gives null when the id is absent, so
    // themeColorView can be null.
    target.themeColorView = source.findViewById(R.id.color_view);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionAdapter.SessionViewHolder target = this.target;
    // Throws if unbind is called after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.themeColorView = null;
  }
}
