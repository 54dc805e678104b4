/*
 * Binds CallActivity's view fields and handlers to the inflated layout in the way ButterKnife's
 * generated binders do. The constructor looks up each view by id, stores it on the activity and
 * attaches listeners, and unbind reverses this. Both checkboxes call their activity action on
 * every checked change, while the three buttons call answerCall, declineCall and hangup through
 * debouncing click listeners. Each view with a listener is also kept in a field so that unbind can
 * detach the listener after clearing the activity's fields.
 */
package com.galretix.presentation.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  private View speakerCheckboxView;
  private View answerCallFabView;
  private View muteCheckboxView;
  private View declineCallFabView;
  private View hangupActionFabView;

  @UiThread
  public CallActivity_ViewBinding(CallActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed forms throw IllegalStateException when an id is missing, so
    // every view bound here must exist in the layout.
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.mUserNameCaller = Utils.findRequiredViewAsType(source, R.id.user_name_caller, "field 'mUserNameCaller'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speaker_checkbox, "field 'mSpeakerCheckbox' and method 'speakerAction'");
    target.mSpeakerCheckbox = Utils.castView(view, R.id.speaker_checkbox, "field 'mSpeakerCheckbox'", CheckBox.class);
    speakerCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires on every actual change of checked state, including one made in code, so
        // speakerAction also runs when the box is set programmatically to a different value.
        target.speakerAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_checkbox, "field 'mMuteCheckbox' and method 'muteAction'");
    target.mMuteCheckbox = Utils.castView(view, R.id.mute_checkbox, "field 'mMuteCheckbox'", CheckBox.class);
    muteCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.muteAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_call_fab, "field 'mAnswerFab' and method 'answerCall'");
    target.mAnswerFab = Utils.castView(view, R.id.answer_call_fab, "field 'mAnswerFab'", Button.class);
    answerCallFabView = view;
    // DebouncingOnClickListener ignores further clicks on any view that uses it until a re-enable
    // posted to the main thread runs, so a quick double tap does not call answerCall twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answerCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.decline_call_fab, "field 'mDeclineFab' and method 'declineCall'");
    target.mDeclineFab = Utils.castView(view, R.id.decline_call_fab, "field 'mDeclineFab'", Button.class);
    declineCallFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.hangup_action_fab, "field 'mHangupFab' and method 'hangup'");
    target.mHangupFab = Utils.castView(view, R.id.hangup_action_fab, "field 'mHangupFab'", Button.class);
    hangupActionFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hangup();
      }
    });
    target.mBottomButtonsLayout = Utils.findRequiredView(source, R.id.bottom_buttons_call, "field 'mBottomButtonsLayout'");
  }

  @CallSuper
  @Override
  public void unbind() {
    CallActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chronometer = null;
    target.mUserNameCaller = null;
    target.mSpeakerCheckbox = null;
    target.mMuteCheckbox = null;
    target.mAnswerFab = null;
    target.mDeclineFab = null;
    target.mHangupFab = null;
    target.mBottomButtonsLayout = null;

    ((CompoundButton) speakerCheckboxView).setOnCheckedChangeListener(null);
    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    speakerCheckboxView = null;
    ((CompoundButton) muteCheckboxView).setOnCheckedChangeListener(null);
    muteCheckboxView = null;
    answerCallFabView.setOnClickListener(null);
    answerCallFabView = null;
    declineCallFabView.setOnClickListener(null);
    declineCallFabView = null;
    hangupActionFabView.setOnClickListener(null);
    hangupActionFabView = null;
  }
}
