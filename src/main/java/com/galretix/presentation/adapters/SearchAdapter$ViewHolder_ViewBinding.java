/*
 * Finds a search result row's title, subtitle, image, topic placeholder and circle, and writes
 * them into the holder. unbind nulls each of them. target is kept for unbind and cleared there, so
 * the holder can be released only once.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the row views of SearchAdapter.ViewHolder when the holder is created.
 */
public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolder target;

  @UiThread
  public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mSearchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'mSearchTitle'", TextView.class);
    target.mSearchSubtitle = Utils.findRequiredViewAsType(source, R.id.search_subtitle, "field 'mSearchSubtitle'", TextView.class);
    target.mSearchImage = Utils.findRequiredViewAsType(source, R.id.search_image, "field 'mSearchImage'", ImageView.class);
    // The topic placeholder must be a TextView, and the lookup throws if it is not.
    target.mTopicPlaceholder = Utils.findRequiredViewAsType(source, R.id.topic_placeholder, "field 'mTopicPlaceholder'", TextView.class);
    // circle reuses the mentor_circle id, which MentorsAdapter rows also bind. It is taken as a
    // plain View with no class check.
    target.circle = Utils.findRequiredView(source, R.id.mentor_circle, "field 'circle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTitle = null;
    target.mSearchSubtitle = null;
    target.mSearchImage = null;
    target.mTopicPlaceholder = null;
    target.circle = null;
  }
}
