package com.galretix.presentation.adapters;

import android.view.View;

/**
 * Click on a list row; position is the row's layout position.
 */
public interface OnListItemClickListener {

    void onItemClick(View view, int position);
}
