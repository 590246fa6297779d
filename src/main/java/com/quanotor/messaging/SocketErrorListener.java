/*
 * ProgressListener that ignores the progress value: each callback logs one fixed error-level
 * string and calls JidUtils.clearBusy. The string is computed once in the static initializer by
 * XORing each character with one of five keys chosen by position modulo 5 and passing the result
 * to yo.ApplyYou.
 */
package com.quanotor.messaging;

import com.lanvedor.util.Log;
import com.quanotor.JidUtils;
import com.quanotor.protocol.ProgressListener;

import jo.yousef.whatsapp.yo;

class SocketErrorListener implements ProgressListener {
	private static final String strings;

	final ListenerOwner owner;

	static {
		char[] charArray = "".toCharArray();
		int len = charArray.length;
		for (int i = 0; len > i; i++) {
			char c = charArray[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 36;
				break;
			}

			charArray[i] = (char) (c ^ key);
		}

		strings = yo.ApplyYou(new String(charArray).intern());
	}

	SocketErrorListener(ListenerOwner listenerOwner) {
		owner = listenerOwner;
	}

	@Override
	public void onProgress(int progress) {
		Log.e(strings);
		JidUtils.clearBusy();
	}
}
