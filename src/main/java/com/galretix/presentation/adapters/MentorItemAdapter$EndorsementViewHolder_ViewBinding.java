/*
 * Connects an endorsement row's view holder to its layout. The constructor looks up four views in
 * the source view and stores them in the holder's fields. It also sends debounced clicks on the
 * name and thumb views to the holder's openTopic and endorse methods. The two clicked views are
 * kept here as well, so that unbind can detach their listeners. unbind clears the holder's fields
 * too, and it may run only once per binding.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class MentorItemAdapter$EndorsementViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is detected.
   */
  private MentorItemAdapter.EndorsementViewHolder target;

  /**
   * Kept so unbind can remove the click listener set on the name view.
   */
  private View view2131296394;

  /**
   * Kept so unbind can remove the click listener set on the thumb button.
   */
  private View view2131296395;

  @UiThread
  public MentorItemAdapter$EndorsementViewHolder_ViewBinding(final MentorItemAdapter.EndorsementViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, so a layout lacking any of
    // these four views fails at bind time rather than on first use.
    target.mThumbContainer = Utils.findRequiredView(source, R.id.endorsement_thumb_container, "field 'mThumbContainer'");
    view = Utils.findRequiredView(source, R.id.endorsement_name, "field 'mEndorsementName' and method 'openTopic'");
    target.mEndorsementName = Utils.castView(view, R.id.endorsement_name, "field 'mEndorsementName'", TextView.class);
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTopic(p0);
      }
    });
    target.mEndorsementNumber = Utils.findRequiredViewAsType(source, R.id.number_endorsements, "field 'mEndorsementNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.endorsement_thumb, "field 'mEndorsementThumb' and method 'endorse'");
    target.mEndorsementThumb = Utils.castView(view, R.id.endorsement_thumb, "field 'mEndorsementThumb'", ImageButton.class);
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endorse(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MentorItemAdapter.EndorsementViewHolder target = this.target;
    // A second call, or any call after clearing, throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbContainer = null;
    target.mEndorsementName = null;
    target.mEndorsementNumber = null;
    target.mEndorsementThumb = null;

    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
  }
}
