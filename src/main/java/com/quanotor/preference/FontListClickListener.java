/*
 * Handles a tap in the font list dialog: it records the chosen row on the preference, forwards a
 * click with button value -1, then closes the dialog.
 */
package com.quanotor.preference;

import android.content.DialogInterface;

class FontListClickListener implements DialogInterface.OnClickListener {
	final WaFontListPreference preference;
	
	FontListClickListener(final WaFontListPreference preference) {
		this.preference = preference;
	}
	
	public void onClick(final DialogInterface dialogInterface, final int n) {
		// The index is stored first so the forwarded onClick can read the new choice.
		WaFontListPreference.setSelectedIndex(this.preference, n);
		this.preference.onClick(dialogInterface, -1);
		dialogInterface.dismiss();
	}
}
