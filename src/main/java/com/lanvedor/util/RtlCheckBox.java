/*
 * A plain CheckBox subclass whose only constructor passes context and attributes through.
 */
package com.lanvedor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class RtlCheckBox extends CheckBox {
    public RtlCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
