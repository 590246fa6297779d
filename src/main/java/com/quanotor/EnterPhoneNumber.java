/*
 * Validates a country code and phone number into a numeric status, builds this screen's
 * connecting, unrecoverable-error and banned dialogs, and keeps a registered flag in the
 * activity's private preferences. A static table of strings, filled once when the class loads,
 * supplies log text, the patterns used to strip the number, preference keys and comparison values.
 * Dialog ids 9, 22 and 23 are handled here and every other id goes to the parent. The ban dialog
 * reads the static ban fields as they are when it is built.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Requests and verifies the user's phone number.
 */
public class EnterPhoneNumber extends VerifyNumber {

	/**
	 * Filled by the static initializer with 22 entries, indexes 0 to 21, and only read after that.
	 */
	private static final String[] lookupStrings;
	protected static long pendingTimestamp;
	protected static String banReason;
	protected static String banDetails;
	/**
	 * Starts at 7, the same value validatePhoneNumber returns for a bad length or a lookup
	 * failure.
	 */
	protected static int errorCode;
	protected static String pendingMessage2;
	protected TextWatcherHolder verifier;
	/**
	 * Set when dialog 9 is built and cleared by dismissProgressDialog, so it follows the current
	 * connecting dialog.
	 */
	protected ProgressDialog progressDialog;
	protected String formattedNumber;
	/**
	 * In-memory copy written by setRegistered; isRegistered reads preferences, not this field.
	 */
	protected boolean registered = false;

	static {
		String[] strings = new String[22];
		String encoded = "";
		int state = -1;
		int index = 0;
		// Each pass XORs the characters of the current encoded text with a key chosen by position,
		// passes the result through a helper and stores it at index, then the state switch picks
		// the next slot. The default case (state -1) fills index 0, state k fills index k+1, and
		// state 20 fills index 21, publishes the table and sets the static defaults before the
		// loop ends.
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; ++i) {
				char c = chars[i];
				int key = 0;
				switch (i % 5) {
					case 0:
						key = 94;
						break;
					case 1:
						key = 46;
						break;
					case 2:
						key = 2;
						break;
					case 3:
						key = 20;
						break;
					default:
						key = 9;
						break;
				}
				// The key repeats every five characters, so position 7 uses the same key as
				// position 2.
				chars[i] = (char) (c ^ key);
			}
			String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
			switch (state) {
				case 0:
					strings[index] = decoded;
					encoded = "";
					state = 1;
					index = 2;
					continue;
				case 1:
					strings[index] = decoded;
					encoded = "";
					state = 2;
					index = 3;
					continue;
				case 2:
					strings[index] = decoded;
					encoded = "";
					state = 3;
					index = 4;
					continue;
				case 3:
					strings[index] = decoded;
					encoded = "";
					state = 4;
					index = 5;
					continue;
				case 4:
					strings[index] = decoded;
					encoded = "";
					state = 5;
					index = 6;
					continue;
				case 5:
					strings[index] = decoded;
					encoded = "";
					state = 6;
					index = 7;
					continue;
				case 6:
					strings[index] = decoded;
					encoded = "";
					state = 7;
					index = 8;
					continue;
				case 7:
					strings[index] = decoded;
					encoded = "";
					state = 8;
					index = 9;
					continue;
				case 8:
					strings[index] = decoded;
					encoded = "";
					state = 9;
					index = 10;
					continue;
				case 9:
					strings[index] = decoded;
					encoded = "";
					state = 10;
					index = 11;
					continue;
				case 10:
					strings[index] = decoded;
					encoded = "";
					state = 11;
					index = 12;
					continue;
				case 11:
					strings[index] = decoded;
					encoded = "";
					state = 12;
					index = 13;
					continue;
				case 12:
					strings[index] = decoded;
					encoded = "";
					state = 13;
					index = 14;
					continue;
				case 13:
					strings[index] = decoded;
					encoded = "";
					state = 14;
					index = 15;
					continue;
				case 14:
					strings[index] = decoded;
					encoded = "";
					state = 15;
					index = 16;
					continue;
				case 15:
					strings[index] = decoded;
					encoded = "";
					state = 16;
					index = 17;
					continue;
				case 16:
					strings[index] = decoded;
					encoded = "";
					state = 17;
					index = 18;
					continue;
				case 17:
					strings[index] = decoded;
					encoded = "";
					state = 18;
					index = 19;
					continue;
				case 18:
					strings[index] = decoded;
					encoded = "";
					state = 19;
					index = 20;
					continue;
				case 19:
					strings[index] = decoded;
					encoded = "";
					state = 20;
					index = 21;
					continue;
				case 20:
					strings[index] = decoded;
					lookupStrings = strings;
					EnterPhoneNumber.banReason = null;
					EnterPhoneNumber.banDetails = null;
					EnterPhoneNumber.errorCode = 7;
					EnterPhoneNumber.pendingMessage2 = null;
					break;
				default:
					strings[index] = decoded;
					encoded = "";
					state = 0;
					index = 1;
					continue;
			}
			break;
		}
	}

	/**
	 * Returns 2 when the country code is not 1 to 3 characters, 3 when it maps to no country, 4
	 * when the number is empty or nothing remains after stripping, 5 for a negative rank, 6 for a
	 * positive rank, 7 for a bad total length or an IOException, and 1 when every check passes.
	 */
	public static int validatePhoneNumber(String countryCode, String phoneNumber) {
		int n = 7;
		try {
			if (countryCode.length() >= 1 && countryCode.length() <= 3) {
				if (IntArrayParser.getCountryName(countryCode) == null) {
					n = 3;
					Log.w(lookupStrings[5] + countryCode);
				} else if (phoneNumber == null || phoneNumber.length() == 0
						|| phoneNumber.replaceAll(lookupStrings[4], "").length() == 0) {
					n = 4;
					Log.w(lookupStrings[9] + countryCode);
				} else {
					// The numeric country code drives both the national-number extraction and the
					// length ranking.
					int i = Integer.parseInt(countryCode);
					String str = IntArrayParser.getNationalNumber(i, phoneNumber.replaceAll(lookupStrings[6], ""));
					int j = IntArrayParser.rank(i, str.length());
					if (j == 0) {
						// Country code plus national digits must total 8 to 15. For example, "44"
						// with 10 digits gives 12 and returns 1, while "1" with 6 digits gives 7
						// and returns 7.
						if (countryCode.length() + str.length() > 15 || countryCode.length() + str.length() < 8) {
							n = 7;
							Log.w(lookupStrings[1] + countryCode + lookupStrings[8] + str);
						} else {
							n = 1;
						}
					} else {
						n = 6;
						Log.w(lookupStrings[3] + i + lookupStrings[0] + str + lookupStrings[10] + j);
						// A negative rank overrides the 6 set just above.
						if (j < 0)
							n = 5;
					}
				}
			} else {
				n = 2;
				Log.w(lookupStrings[2] + countryCode);
			}
		} catch (IOException e) {
			// An I/O failure in the lookups is reported with the same code as a bad length.
			n = 7;
			Log.e(lookupStrings[7] + e);
		}
		return n;
	}

	protected void dismissProgressDialog() {
		// Removing dialog 9 drops the cached instance, so the next showing rebuilds it through
		// onCreateDialog and sets progressDialog again.
		removeDialog(9);
		progressDialog = null;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case 9:
				ProgressDialog connectingDialog = new ProgressDialog(this);
				dialog = connectingDialog;
				connectingDialog.setMessage(getString(R.string.register_connecting));
				connectingDialog.setIndeterminate(true);
				// Not cancelable, so the user cannot close it with back; it stays until
				// dismissProgressDialog removes it.
				connectingDialog.setCancelable(false);
				progressDialog = connectingDialog;
				break;
			default:
				if (id == 22) {
					Log.w(lookupStrings[17]);
					String str1 = getString(R.string.register_unrecoverable_error);
					String str2 = lookupStrings[20];
					// When both the line number and the subscriber id equal stored table values,
					// the message gains a note that tablets are unsupported and the support button
					// gets a different argument.
					if (lookupStrings[15].equals(VerifyNumber.getLine1Number())
							&& lookupStrings[14].equals(App.telephonyManager.getSubscriberId())) {
						str1 = str1 + lookupStrings[18] + getString(R.string.eula_tablets_not_supported);
						Log.i(lookupStrings[16]);
						str2 = lookupStrings[19];
					}
					dialog =
							new AlertDialog.Builder(this).setMessage(str1).setPositiveButton(R.string.register_contact_support, new RetryDialogClickListener(this, str2))
									.setNegativeButton(R.string.cancel, new RemoveDialogClickListener(this)).create();
				} else if (id == 23) {
					Log.w(lookupStrings[21]);
					// The ban text comes from the static banReason and banDetails as they stand
					// when the dialog is first created.
					String str1 = ViewInflater.formatNumber(VerifyNumber.formatInternational(EnterPhoneNumber.banReason, EnterPhoneNumber.banDetails));
					String str2 = getString(R.string.register_user_is_banned_top) + "\n" + str1 + "\n" + getString(R.string.register_user_is_banned_bottom);
					dialog =
							new AlertDialog.Builder(this).setMessage(str2).setPositiveButton(R.string.ok, new EnterPhoneDialogListener(this)).setNeutralButton(R.string.describe_problem_contact_support, new EnterPhoneDialogListener2(this, str1)).create();
				} else {
					dialog = super.onCreateDialog(id);
				}
				break;
		}
		return dialog;
	}

	/**
	 * Empty hook; nothing in this class calls it.
	 */
	protected void onRegistrationChanged(boolean registered) {
	}

	/**
	 * Empty hook; nothing in this class calls it.
	 */
	protected void onVerificationReset() {
	}

	protected void setRegistered(boolean registered) {
		this.registered = registered;
		// Mode 0 is the private mode. commit writes synchronously and returns false on failure,
		// which is only logged, while the field keeps the new value.
		SharedPreferences.Editor editor = (getPreferences(0)).edit();
		editor.putBoolean(lookupStrings[11], this.registered);
		if (!editor.commit())
			Log.w(lookupStrings[12]);
	}

	protected boolean isRegistered() {
		// Reads the stored value, false when it was never written, rather than the registered
		// field.
		return getPreferences(0).getBoolean(lookupStrings[13], false);
	}
}
