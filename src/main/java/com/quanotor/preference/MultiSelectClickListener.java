/*
 * Keeps a multi-select dialog's check states in step with the preference by writing each toggle
 * straight into the preference's checked-items array at the row index, so n must lie within that
 * array.
 */
package com.quanotor.preference;

import android.content.DialogInterface;

class MultiSelectClickListener implements DialogInterface.OnMultiChoiceClickListener {
	final WaMultiSelectListPreference preference;
	MultiSelectClickListener(final WaMultiSelectListPreference preference) {
		this.preference = preference;
	}
	public void onClick(final DialogInterface dialogInterface, final int n, final boolean b) {
		WaMultiSelectListPreference.getCheckedItems(this.preference)[n] = b;
	}
}
