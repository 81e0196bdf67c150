// Stand-in for pixlui's com.neopixl.pixlui.components.checkbox.CheckBox.
// The library is not available; the app only uses it as a plain CheckBox.
package com.neopixl.pixlui.components.checkbox;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
