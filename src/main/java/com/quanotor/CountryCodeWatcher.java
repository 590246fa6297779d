/*
 * Keeps the registration screen's country label, phone field and validation in step after each
 * edit of the code field. A country name is resolved first: the already chosen name is kept when
 * its code matches the typed text or the text is empty, and otherwise the typed code is looked up.
 * A lookup IOException counts as no match. After that, an empty verifier field shows a prompt, an
 * unknown code shows an invalid-code message, and a match shows the name, attaches the code
 * watcher, rewrites the phone text and revalidates.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvedor.util.Log;

import java.io.IOException;

class CountryCodeWatcher implements TextWatcher {
	final RegisterPhone activity;
	/**
	 * Filled once: index 0 is the log message for lookup failures and index 1 the regular
	 * expression removed from the phone text.
	 */
	private static final String[] strings;

	static {
		String[] decodedStrings = new String[2];
		String encoded = "";
		char[] chars = encoded.toCharArray();
		// Each character is XORed with a key cycling by position modulo 5 through 27, 87, 58, 34
		// and 45.
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0: {
				key = 27;
				break;
			}
			case 1: {
				key = 87;
				break;
			}
			case 2: {
				key = 58;
				break;
			}
			case 3: {
				key = 34;
				break;
			}
			default: {
				key = 45;
				break;
			}
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		String interned = new String(chars).intern();
		String decoded = jo.yousef.whatsapp.yo.ApplyYou(interned);
		decodedStrings[0] = decoded;
		String encoded2 = "";
		char[] chars2 = encoded2.toCharArray();
		// The second entry uses the same key cycle.
		for (int i = 0; i < chars2.length; ++i) {
			int key;
			switch (i % 5) {
			case 0: {
				key = 27;
				break;
			}
			case 1: {
				key = 87;
				break;
			}
			case 2: {
				key = 58;
				break;
			}
			case 3: {
				key = 34;
				break;
			}
			default: {
				key = 45;
				break;
			}
			}
			chars2[i] = (char) (chars2[i] ^ key);
		}
		String interned2 = new String(chars2).intern();
		String decoded2 = jo.yousef.whatsapp.yo.ApplyYou(interned2);
		decodedStrings[1] = decoded2;
		strings = decodedStrings;
	}

	CountryCodeWatcher(RegisterPhone activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String countryName;
		try {
			// The choice has three cases. The current name is kept if its code equals the typed
			// text ignoring case, or if the text is null or empty. Otherwise the name is looked up
			// by the typed code. For example, if the current country's code is 44 and the user
			// types "44", the current name stays.
			countryName = RegisterPhone.getCountryName(this.activity) != null
					&& IntArrayParser.getCountryCodeForName(
							RegisterPhone.getCountryName(this.activity))
							.equalsIgnoreCase(s.toString()) ? RegisterPhone.getCountryName(this.activity)
					: (RegisterPhone.getCountryName(this.activity) != null
							&& (s == null || s.length() <= 0) ? RegisterPhone.getCountryName(this.activity)
							: IntArrayParser.getCountryName(s.toString()));
		} catch (IOException e) {
			Log.logErrorWithCause(strings[0], e);
			countryName = null;
		}
		// An empty verifier field shows the choose-country prompt. With debugMode zero the method
		// returns here.
		if (this.activity.verifier.editText.getText().toString().equals("")) {
			this.activity.verifier.textView
					.setText(this.activity.getString(R.string.register_choose_country));
			if(App.debugMode == 0)return;
		}
		// hideMistypedText runs only on this path, where no country was resolved.
		if (countryName == null) {
			this.activity.verifier.textView
					.setText(this.activity.getString(R.string.register_invalid_cc));
			this.activity.hideMistypedText();
			if(App.debugMode == 0)return;
		}
		this.activity.verifier.textView
				.setText(countryName);
		RegisterPhone.attachCodeWatcherOf(this.activity, countryName);
		// Every match of the pattern in strings[1] is removed before the phone text is written to
		// the search field.
		String phoneText = this.activity.getPhoneText().replaceAll(
				CountryCodeWatcher.strings[1], "");
		this.activity.verifier.searchEditText.setText(phoneText);
		// Focus moves to the phone field only when the code field currently holds it.
		if (this.activity.verifier.editText.hasFocus()) {
			this.activity.verifier.searchEditText.requestFocus();
		}
		// Validation runs last, so it sees the updated phone text and the newly attached code
		// watcher.
		this.activity.validateAndSubmit();
	}
}
