/*
 * Click handler that hides the soft keyboard for the reminder's name field and then toggles the
 * photo helper against the emoji button view. The system service name is built once at class load
 * by XORing each char with a five-key cycle and passing the result through yo.ApplyYou.
 */
package com.quanotor;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import jo.yousef.whatsapp.yo;

class EmojiToggleClickListener implements View.OnClickListener {
	final ProfilePhotoReminder reminder;
	private static final String serviceName;

	static {
		char[] arrc = "".toCharArray();
		int n = arrc.length;
		for (int i = 0; n > i; ++i) {
			char c;
			switch (i % 5) {
			case 0: {
				c = '\u0017';
				break;
			}
			case 1: {
				c = 'H';
				break;
			}
			case 2: {
				c = 'E';
				break;
			}
			case 3: {
				c = 'x';
				break;
			}
			default: {
				c = 't';
				break;
			}
			}
			arrc[i] = (char) (arrc[i] ^ c);
		}
		serviceName = yo.ApplyYou(new String(arrc).intern());
	}

	EmojiToggleClickListener(ProfilePhotoReminder reminder) {
		this.reminder = reminder;
	}

	/**
	 * Hiding uses the name field's window token, with flags 0, before the toggle runs, so the
	 * keyboard is dismissed first.
	 */
	public void onClick(View v) {
		((InputMethodManager) this.reminder.getSystemService(serviceName))
				.hideSoftInputFromWindow(ProfilePhotoReminder.getNameEdit(this.reminder).getWindowToken(), 0);
		ProfilePhotoReminder.getPhotoHelper(this.reminder).toggle(this.reminder.findViewById(R.id.emoji_btn));
	}
}
