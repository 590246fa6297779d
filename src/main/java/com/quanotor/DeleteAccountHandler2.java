/*
 * Handler for a DeleteAccountConfirmation dialog that reacts only to messages whose what is 0.
 * Such a message is logged. If this handler's dialog is still the current one, dialog 1 is
 * removed, and when App.getSavedVersion returns a nonzero value a warning is logged and dialog 3
 * is shown.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

class DeleteAccountHandler2 extends Handler
{
	final DeleteAccountConfirmation dialog;

	DeleteAccountHandler2(DeleteAccountConfirmation dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case 0:
				Log.i(strings[1]);
				// A message meant for a dialog that is no longer current is logged but changes
				// nothing.
				if (dialog == DeleteAccountConfirmation.getCurrent()) {
					dialog.removeDialog(1);
					if (App.getSavedVersion(App.instance) != 0) {
						{
							Log.w(strings[0]);
							dialog.showDialog(3);
					}	}
				}
				break;
		}
	}

	/**
	 * Log texts, built once at class load, before any message can be handled.
	 */
	private static final String[] strings;
	static
	{
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		// XOR-decode each entry, then pass it through ApplyYou
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				// The key cycles with position modulo 5, so characters 0 and 5 share a key.
				switch (pos % 5) {
					case 0:
						key = 13;
						break;
					case 1:
						key = 25;
						break;
					case 2:
						key = 104;
						break;
					case 3:
						key = 89;
						break;
					default:
						key = 106;
						break;
				}
				chars[pos] = (char) (key ^ chars[pos]);
			}
			strings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
		}
	}
}
