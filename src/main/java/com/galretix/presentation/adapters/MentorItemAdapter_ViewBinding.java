/*
 * Fills the adapter's colour, drawable and string fields from a context's resources; the View
 * constructor takes that context from the view. Colours come through ContextCompat.getColor as
 * resolved ARGB ints. No reference is kept, so unbind has nothing to clear.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.galretix.R;

public class MentorItemAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public MentorItemAdapter_ViewBinding(MentorItemAdapter target, View source) {
    this(target, source.getContext());
  }

  public MentorItemAdapter_ViewBinding(MentorItemAdapter target, Context context) {
    Resources res = context.getResources();
    target.unLikedEndorsement = ContextCompat.getColor(context, R.color.un_liked_endorsement);
    target.likedEndorsement = ContextCompat.getColor(context, R.color.liked_endorsement);
    target.mDrawableDown = ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_down_primary_24dp);
    target.mDrawableUp = ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_up_primary_24dp);
    target.mViewMore = res.getString(R.string.view_more);
    target.mViewLess = res.getString(R.string.view_less);
  }

  @Override
  public void unbind() {
  }
}
