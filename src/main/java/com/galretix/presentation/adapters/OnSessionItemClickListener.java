package com.galretix.presentation.adapters;

/**
 * Click on a schedule session, identified by its uuid.
 */
public interface OnSessionItemClickListener {

    void onItemClick(String sessionUuid);
}
