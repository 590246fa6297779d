/*
 * Makes every Editable created through this factory a SafeSpannableStringBuilder over the source
 * text.
 */
package com.quanotor;

import android.text.Editable;

final class CustomEditableFactory extends Editable.Factory {

	@Override
	public Editable newEditable(CharSequence source) {
		SafeSpannableStringBuilder builder = new SafeSpannableStringBuilder(source);
		return builder;
	}
}
