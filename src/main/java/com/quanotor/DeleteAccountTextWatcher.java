/*
 * Reacts to each finished edit of the country code field by looking up the country and showing it
 * or a prompt. On a match it also reformats the phone number for that country.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvedor.util.Log;

import java.io.IOException;

// Country code field of DeleteAccount: shows the country of the typed code and formats the number for it.
class DeleteAccountTextWatcher implements TextWatcher {
	final DeleteAccount activity;

	DeleteAccountTextWatcher(DeleteAccount activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String countryName;
		try {
			countryName = IntArrayParser.getCountryName(s.toString());
		} catch (IOException e) {
			// A failed lookup is logged with the typed text and then treated as an unknown code.
			Log.logErrorWithCause(s.toString(), e);
			countryName = null;
		}
		if (countryName == null) {
			// Empty input prompts for a country; any other unmatched text shows the invalid code
			// message.
			this.activity.countryInput.setText(s.length() == 0 ? R.string.register_choose_country : R.string.register_invalid_cc);
			return;
		}
		this.activity.countryInput.setText(countryName);
		DeleteAccount.applyPhoneFormatTo(this.activity, countryName);
	}
}
