/*
 * Click handler that logs a fixed label to the UI, then reads an integer from the text field. It
 * runs Advanced.runIoTestFor with the crypto helper's root directory and that number.
 */
package com.quanotor;

import android.view.View;
import android.widget.EditText;

import com.lanvedor.util.Log;

import java.io.File;

class NumberSaveClickListener implements View.OnClickListener {
	private static final String decodedLabel;
	final Advanced owner;
	final EditText input;

	static {
		// XOR-decode the label with a five-value key
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char c = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 14;
				break;
			default:
				key = 43;
				break;
			}
			chars[index] = (char) (key ^ c);
		}
		decodedLabel = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
	}

	NumberSaveClickListener(Advanced advanced, EditText edittext) {
		super();
		owner = advanced;
		input = edittext;
	}

	public void onClick(View view) {
		App.logToUi(decodedLabel);
		try {
			File string = App.cryptoHelper.getRootDir();
			// parseInt throws NumberFormatException for empty text, non-digits or values beyond
			// int range such as 3000000000. The catch logs it, and no test runs.
			int number = Integer.parseInt(input.getText().toString());
			Advanced.runIoTestFor(owner, string, number);
		} catch (NumberFormatException e) {
			Log.logWarnException(e);
		}
	}
}
