package com.pelleria.gettweak.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HoloColorPicker's saturation/value bar, with a way to put the pointer back on the pure colour.
 */
public class SVBar extends com.larswerkman.holocolorpicker.SVBar {

    public SVBar(Context context) {
        super(context);
    }

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The middle of the bar: full saturation and full value, the pure colour. */
    public void setPointerToCenter() {
        setValue(1f);
    }
}
