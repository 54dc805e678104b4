/*
 * Adds to the base list bindings by loading the no-favorites image into
 * MentorSuggestionsFragment's mNoFavsDrawable.
 */
package com.galretix.presentation.fragments;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class MentorSuggestionsFragment_ViewBinding extends BaseListFragment_ViewBinding {

    public MentorSuggestionsFragment_ViewBinding(MentorSuggestionsFragment target, View source) {
        super(target, source);
        // Resolved with ContextCompat against the inflated view's context and its theme.
        target.mNoFavsDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_no_favorites_image);
    }
}
