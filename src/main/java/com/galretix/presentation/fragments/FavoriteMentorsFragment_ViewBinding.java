/*
 * Binds the list views through the base list binder, then loads the no-favorites drawable into
 * FavoriteMentorsFragment using the context of the inflated view.
 */
package com.galretix.presentation.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class FavoriteMentorsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  public FavoriteMentorsFragment_ViewBinding(FavoriteMentorsFragment target, View source) {
    super(target, source);

    Context context = source.getContext();
    target.mNoFavsDrawable = ContextCompat.getDrawable(context, R.drawable.ic_no_favorites_image);
  }
}
