/*
 * Click listener for the describe-problem screen. On each click it parses a URI from its static
 * strings table and starts an intent whose action is the table's other entry.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DescribeProblemLinkListener implements View.OnClickListener {
	final DescribeProblemActivity activity;
	/**
	 * Index 0 is the URI text and index 1 the intent action.
	 */
	private static final String[] strings;

	DescribeProblemLinkListener(DescribeProblemActivity activity) {
		this.activity = activity;
	}

	static {
		String[] decodedStrings = new String[2];
		String encoded = "";
		char[] chars = encoded.toCharArray();
		// Each character is XORed with a key chosen by position modulo 5, cycling through 68, 55,
		// 61, 28 and 64. The interned result is then passed through ApplyYou.
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0: {
				key = 68;
				break;
			}
			case 1: {
				key = 55;
				break;
			}
			case 2: {
				key = 61;
				break;
			}
			case 3: {
				key = 28;
				break;
			}
			default: {
				key = 64;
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
				key = 68;
				break;
			}
			case 1: {
				key = 55;
				break;
			}
			case 2: {
				key = 61;
				break;
			}
			case 3: {
				key = 28;
				break;
			}
			default: {
				key = 64;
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

	@Override
	public void onClick(View v) {
		String uriString = DescribeProblemLinkListener.strings[0];
		Intent intent = new Intent(
				DescribeProblemLinkListener.strings[1],
				Uri.parse(uriString));
		// The intent is started from the activity itself, so it opens within that activity's task.
		this.activity.startActivity(intent);
	}
}
