/*
 * Handles the name field of ProfilePhotoReminder. After each edit, it runs the text through
 * TextFormatter with the field's paint and updates the counter view.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvedor.util.TextFormatter;

// Name field of ProfilePhotoReminder: shows emoji and counts down the characters left of 25.
class NameTextWatcher implements TextWatcher {
	final ProfilePhotoReminder reminder;

	NameTextWatcher(ProfilePhotoReminder reminder) {
		this.reminder = reminder;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		TextFormatter.format(editable, this.reminder, ProfilePhotoReminder.getNameEdit(this.reminder).getPaint());
		// The counter is 25 minus the current length, so 18 characters show 7. Text longer than 25
		// shows a negative number.
		ProfilePhotoReminder.getCounterView(this.reminder).setText(Integer.toString(25 - editable.length()));
	}
}
