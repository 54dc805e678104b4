/*
 * Binds MentorsFragment's sort button on top of the base list bindings and sends its clicks to
 * showSort through a debouncing listener. unbind undoes both and may run only once per binding.
 */
package com.galretix.presentation.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class MentorsFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private MentorsFragment target;
    private View sortButtonView;

    public MentorsFragment_ViewBinding(final MentorsFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Throws, naming the field and method in its message, if the layout has no sort_button
        // view.
        view = Utils.findRequiredView(source, R.id.sort_button, "field 'mSortButton' and method 'showSort'");
        target.mSortButton = Utils.castView(view, R.id.sort_button, "field 'mSortButton'", Button.class);
        sortButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSort();
            }
        });
    }

    @Override
    public void unbind() {
        MentorsFragment target = this.target;
        // A second unbind throws, because target is cleared just below on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSortButton = null;

        // Removing the listener stops the button from calling showSort on a fragment whose
        // bindings are cleared.
        sortButtonView.setOnClickListener(null);
        sortButtonView = null;

        super.unbind();
    }
}
