/*
 * Loads the three call status drawables into a CallLogsAdapter from a context; the deprecated
 * constructor takes that context from a view. unbind leaves the drawables in place, since nothing
 * here holds a listener or a view.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.galretix.R;

public class CallLogsAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public CallLogsAdapter_ViewBinding(CallLogsAdapter target, View source) {
    // Delegates using the view's own context.
    this(target, source.getContext());
  }

  @UiThread
  public CallLogsAdapter_ViewBinding(CallLogsAdapter target, Context context) {
    target.mMissedCallDrawable = ContextCompat.getDrawable(context, R.drawable.ic_missed_call);
    target.mIncomingCompletedCall = ContextCompat.getDrawable(context, R.drawable.ic_incoming_completed_call);
    target.mOutgoingCompletedCall = ContextCompat.getDrawable(context, R.drawable.ic_outgoing_completed_call);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
