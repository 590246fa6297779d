/*
 * Category header that runs WaPreference.fillTitleWidth on its created view. Unlike WaPreference,
 * it does not apply the title colour, and its constructors only pass through to
 * PreferenceCategory.
 */
package com.quanotor.preference;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WaPreferenceCategory extends PreferenceCategory {
	public WaPreferenceCategory(Context context) {
		super(context);
	}
	public WaPreferenceCategory(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	public WaPreferenceCategory(Context context, AttributeSet attributeSet, int i2) {
		super(context, attributeSet, i2);
	}
	protected View onCreateView(ViewGroup viewGroup) {
		return WaPreference.fillTitleWidth(super.onCreateView(viewGroup));
	}
}
