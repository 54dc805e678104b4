package com.galretix.utils;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * View animations of the mentor screen.
 */
public final class AnimationUtils {

    private static final long DURATION = 300;

    private AnimationUtils() {
    }

    /**
     * Shrinks the view to nothing at once, so it can later be scaled in.
     */
    public static void hideViewByScale(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
    }

    public static void showViewByScale(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }

    /**
     * Builds (does not start) a circular reveal of the view from its centre; the view is made
     * visible so the reveal can be seen.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Animator circularShowView(View view) {
        int centerX = view.getWidth() / 2;
        int centerY = view.getHeight() / 2;
        float radius = (float) Math.hypot(centerX, centerY);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
        animator.setDuration(DURATION);
        view.setVisibility(View.VISIBLE);
        return animator;
    }
}
