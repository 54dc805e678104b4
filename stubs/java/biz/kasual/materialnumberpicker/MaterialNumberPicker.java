// Stand-in for biz.kasual.materialnumberpicker.MaterialNumberPicker (materialnumberpicker, not
// served): a NumberPicker whose range comes from the layout. It reads the framework attributes
// android:min and android:max (the library's own attributes are not declared here); the value
// starts at the minimum.
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {

    /* Attribute arrays must be in ascending id order: max (0x01010136) before min (0x01010539). */
    private static final int[] RANGE_ATTRS = {android.R.attr.max, android.R.attr.min};

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, RANGE_ATTRS);
        int min = a.getInt(1, 0);
        int max = a.getInt(0, min);
        a.recycle();
        setMinValue(min);
        setMaxValue(max);
        setValue(min);
    }
}
