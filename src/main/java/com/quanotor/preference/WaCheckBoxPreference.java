/*
 * A CheckBoxPreference whose row view is post-processed by two WaPreference helpers. onCreateView
 * passes the superclass view through fillTitleWidth and then through applyTitleColor, and the
 * result of the latter becomes the row.
 */
package com.quanotor.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The simple check box preference
 * <p>
 *
 */
public class WaCheckBoxPreference extends CheckBoxPreference {
    public WaCheckBoxPreference(Context context) {
        super(context);
    }
    public WaCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WaCheckBoxPreference(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        return WaPreference.applyTitleColor(WaPreference.fillTitleWidth(super.onCreateView(parent)));
    }
}
