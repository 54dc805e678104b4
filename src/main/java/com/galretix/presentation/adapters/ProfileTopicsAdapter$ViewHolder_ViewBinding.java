/*
 * Wires a ProfileTopicsAdapter.ViewHolder to its row views. It looks up the delete button and
 * topic name in the source view, stores them on the holder, and routes delete-button clicks to the
 * holder's deleteTopic method. unbind reverses all of this and can run only once.
 */
package com.galretix.presentation.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class ProfileTopicsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProfileTopicsAdapter.ViewHolder target;

    /**
     * Kept so unbind can detach the click listener from the delete button.
     */
    private View view2131296368;

    @UiThread
    public ProfileTopicsAdapter$ViewHolder_ViewBinding(final ProfileTopicsAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the row lacks delete_topic. The string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.delete_topic, "field 'deleteTopicButton' and method 'deleteTopic'");
        target.deleteTopicButton = Utils.castView(view, R.id.delete_topic, "field 'deleteTopicButton'", ImageButton.class);
        view2131296368 = view;
        // Clicks pass through ButterKnife's debouncing listener before reaching deleteTopic.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.deleteTopic(clickedView);
            }
        });
        target.topicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'topicName'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileTopicsAdapter.ViewHolder target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.deleteTopicButton = null;
        target.topicName = null;

        view2131296368.setOnClickListener(null);
        view2131296368 = null;

        this.target = null;
    }
}
