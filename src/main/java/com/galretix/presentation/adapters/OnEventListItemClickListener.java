package com.galretix.presentation.adapters;

/**
 * Click on a row of the event list.
 */
public interface OnEventListItemClickListener {

    void onEventItemClick(int position);
}
