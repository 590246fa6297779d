/*
 * On click, reports a fixed label through App.logToUi and then starts a new thread that runs
 * BusyLoopRunnable, built with this listener.
 */
package com.quanotor;

import android.view.View;

class AdvancedClickListener6 implements View.OnClickListener {
	private static final String decodedLabel;
	final Advanced activity;

	static {
		// XOR-decode the label with a five-value key
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char c = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 60;
				break;
			}
			chars[index] = (char) (key ^ c);
		}
		decodedLabel = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
	}

	AdvancedClickListener6(Advanced advanced) {
		super();
		activity = advanced;
	}

	public void onClick(View view) {
		// Logs first, then hands the work to a fresh thread so onClick returns at once rather than
		// holding the UI thread that delivers clicks.
		App.logToUi(decodedLabel);
		(new Thread(new BusyLoopRunnable(this))).start();
	}
}
