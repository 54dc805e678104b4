package com.galretix.presentation.adapters;

import android.view.View;

import com.galretix.data.local.wrapper.MentorItemWrapper;

/**
 * Click on an item of the mentor profile list.
 */
public interface OnMentorListItemClickListener {

    void onItemClick(MentorItemWrapper item, int position, View view);
}
