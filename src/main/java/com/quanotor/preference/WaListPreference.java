package com.quanotor.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The simple list preference, base of the font, privacy and multi select lists
 */
public class WaListPreference extends ListPreference {
    public static boolean rtlLayout;
    static boolean flag;

    public WaListPreference(Context context) {
        super(context);
    }

    public WaListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return WaPreference.applyTitleColor(WaPreference.fillTitleWidth(super.onCreateView(parent)));
    }
}
