/*
 * Builds a vertical, centred, padded layout holding an image and two texts, all created in code,
 * and lets callers fill or clear each one. A part shows only while it has content, so unset parts
 * take no space.
 */
package com.galretix.presentation.customViewHelpers;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder shown instead of an empty list: an image, a title and a text, centred. Each part is
 * hidden until it is given content.
 */
public class NoDataScreenView extends LinearLayout {

    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mText;

    public NoDataScreenView(Context context) {
        this(context, null);
    }

    public NoDataScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 16dp converted to pixels for this screen's density, e.g. 32 px at density 2.0; the int
        // cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        mImage = new ImageView(context);
        mTitle = new TextView(context);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mText = new TextView(context);
        // The texts are also centred within themselves, so wrapped lines stay centred.
        for (View view : new View[]{mImage, mTitle, mText}) {
            view.setVisibility(GONE);
            if (view instanceof TextView) {
                ((TextView) view).setGravity(Gravity.CENTER);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTitle(String title) {
        // A null title hides the view and clears its text; an empty string still shows it.
        show(mTitle, title != null);
        mTitle.setText(title);
    }

    public void setText(String text) {
        show(mText, text != null);
        mText.setText(text);
    }

    /**
     * A null drawable hides the image.
     */
    public void setImage(Drawable drawable) {
        show(mImage, drawable != null);
        mImage.setImageDrawable(drawable);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden part gives up its space and the remaining parts stay
     * centred.
     */
    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }
}
