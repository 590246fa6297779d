/*
 * Ringtone setting that shares WaPreference's title width and colour handling and adds extras to
 * the picker intent. It can also restore a saved URI string in place of the stored ringtone.
 * setSavedUri must be called before the picker intent is built for onRestoreRingtone to use it.
 */
package com.quanotor.preference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import jo.yousef.whatsapp.yo;

public class WaRingtonePreference extends RingtonePreference {

	private static final String[] lookup;

	// Decodes the obfuscated lookup strings.
	static {
		String[] result = new String[3];
		String encoded = "";
		int state = -1;
		String[] strings = result;
		int index = 0;
		// Uses the same scheme as WaPreference, with a different five-value key cycle and three
		// slots. States -1 and 0 fill slots 0 and 1, and state 1 fills slot 2 and publishes
		// lookup.
		while (true) {
			final char[] charArray = encoded.toCharArray();
			final int length = charArray.length;
			for (int i = 0; length > i; i++) {
				final char c = charArray[i];
				int key;
				switch (i % 5) {
				case 0:
					key = 0xa;
					break;
				case 1:
					key = 0x34;
					break;
				case 2:
					key = 0x3;
					break;
				case 3:
					key = 0x42;
					break;
				default:
					key = 0x8;
					break;
				}
				charArray[i] = (char) (key ^ c);
			}
			final String apply = yo.ApplyYou(new String(charArray).intern());
			switch (state) {
			case 0:
				result[index] = apply;
				index = 2;
				result = strings;
				encoded = "";
				state = 1;
				continue;
			case 1:
				result[index] = apply;
				lookup = strings;
				break;
			default:
				result[index] = apply;
				encoded = "";
				index = 1;
				result = strings;
				state = 0;
				continue;
			}
			break;
		}
	}

	/**
	 * Optional override for the restored ringtone. Null or empty falls back to the stored value.
	 */
	String savedUri;

	public WaRingtonePreference(final Context context) {
		super(context);
	}

	public WaRingtonePreference(final Context context,
			final AttributeSet set) {
		super(context, set);
	}

	public WaRingtonePreference(final Context context,
			final AttributeSet set, final int n) {
		super(context, set, n);
	}

	public void setSavedUri(final String savedUri) {
		this.savedUri = savedUri;
	}

	protected View onCreateView(final ViewGroup viewGroup) {
		return WaPreference
				.applyTitleColor(WaPreference.fillTitleWidth(super
						.onCreateView(viewGroup)));
	}

	protected void onPrepareRingtonePickerIntent(final Intent intent) {
		super.onPrepareRingtonePickerIntent(intent);
		// showDefault must be on and both type bits must be set. A type of 3 adds the default
		// notification URI extra, while 1 or 2 alone does not.
		if (this.getShowDefault()
				&& (this.getRingtoneType() & 0x1) != 0x0
				&& (this.getRingtoneType() & 0x2) != 0x0) {
			intent.putExtra(WaRingtonePreference.lookup[0],
					Settings.System.DEFAULT_NOTIFICATION_URI);
		}
		// The manufacturer name is compared ignoring case, so any capitalisation of the matching
		// name adds the extra value 2.
		if (Build.MANUFACTURER
				.equalsIgnoreCase(WaRingtonePreference.lookup[1])) {
			intent.putExtra(WaRingtonePreference.lookup[2], 2);
		}
	}

	protected Uri onRestoreRingtone() {
		return TextUtils.isEmpty(this.savedUri) ? super
				.onRestoreRingtone() : Uri.parse(this.savedUri);
	}
}
