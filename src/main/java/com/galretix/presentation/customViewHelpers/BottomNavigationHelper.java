package com.galretix.presentation.customViewHelpers;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Helpers for the bottom navigation bar.
 */
public final class BottomNavigationHelper {

    private BottomNavigationHelper() {
    }

    /**
     * Keeps every item the same width with its label shown, instead of the shifting animation the
     * bar uses for more than three items.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
