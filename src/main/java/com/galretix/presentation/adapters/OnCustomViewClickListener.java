package com.galretix.presentation.adapters;

/**
 * Click on a view of a custom dialog, identified by the view's id.
 */
public interface OnCustomViewClickListener {

    void onItemClick(int viewId);
}
