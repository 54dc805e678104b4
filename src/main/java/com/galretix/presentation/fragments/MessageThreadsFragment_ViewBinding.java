/*
 * Adds to the base list bindings by loading the no-favorites image into MessageThreadsFragment's
 * mNoFavsDrawable when the binding is built.
 */
package com.galretix.presentation.fragments;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class MessageThreadsFragment_ViewBinding extends BaseListFragment_ViewBinding {
    public MessageThreadsFragment_ViewBinding(MessageThreadsFragment target, View source) {
        super(target, source);
        // Resolved with ContextCompat against the root view's context and its theme.
        target.mNoFavsDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_no_favorites_image);
    }
}
