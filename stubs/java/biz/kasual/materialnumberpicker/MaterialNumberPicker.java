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

    private static final int[] RANGE_ATTRS = {android.R.attr.min, android.R.attr.max};

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, RANGE_ATTRS);
        int min = a.getInt(0, 0);
        int max = a.getInt(1, min);
        a.recycle();
        setMinValue(min);
        setMaxValue(max);
        setValue(min);
    }
}
