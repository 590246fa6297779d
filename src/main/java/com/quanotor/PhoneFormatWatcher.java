/*
 * Reformats the whole field each time it changes. It feeds every dialable character of the text,
 * from the start, into an AsYouTypeFormatter for the region given at construction, and writes the
 * result back.
 */
package com.quanotor;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

// Formats a national phone number as it is typed, by the rules of the region it was made for.
public class PhoneFormatWatcher implements TextWatcher {
	private final AsYouTypeFormatter formatter;
	private boolean selfChange;

	public PhoneFormatWatcher(String regionCode) {
		formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(regionCode);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public synchronized void afterTextChanged(Editable s) {
		// s.replace below fires afterTextChanged again; this flag makes that nested call return,
		// so the watcher does not recurse.
		if (selfChange) {
			return;
		}
		// Clearing first and refeeding every character keeps the result correct after edits in the
		// middle or after deletions, not only after typing at the end.
		formatter.clear();
		String formatted = null;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Separators such as spaces and dashes are dropped here; the formatter adds its own.
			if (PhoneNumberUtils.isNonSeparator(c)) {
				formatted = formatter.inputDigit(c);
			}
		}
		// If the text has no dialable characters, formatted stays null and the text is left as
		// typed.
		if (formatted != null && !formatted.equals(s.toString())) {
			selfChange = true;
			s.replace(0, s.length(), formatted, 0, formatted.length());
			selfChange = false;
		}
	}
}
