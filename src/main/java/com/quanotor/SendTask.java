/*
 * Submits a typed verification code to the registration service off the UI thread, then turns the
 * returned status into screen messages and verify-state changes. onPreExecute shows progress
 * dialog 24. doInBackground hands the code to verify, which calls RegistrationApi.requestCode,
 * stores some response fields and returns an ErrorCause. onPostExecute passes that cause to
 * handleResult on the UI thread. The response stays in the result field between the two threads so
 * handleResult can read its description, timestamps and keys. Log texts and the preference and
 * service names are read by index from stringTable, which the static initializer fills once at
 * class load.
 */
package com.quanotor;

import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import com.lanvedor.util.Log;
import com.lanvedor.util.DateFormatter;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

public class SendTask extends AsyncTask {

	/**
	 * Screen this task reports into; verify reads its country code and number, and handleResult
	 * drives its dialogs, messages and timers.
	 */
	final VerifySms verifySms;
	/**
	 * Set by verify only when requestCode returns; if the call throws, it keeps its earlier value,
	 * and handleResult reads it only for statuses that came from it.
	 */
	MediaPayload result;
	/**
	 * Holds 27 entries, used by index below; assigned only once every slot has been filled.
	 */
	private static final String stringTable[];

	// Decodes the string table: XOR with a 5-byte key, then yo.ApplyYou.
	static {
		// Sized 27 so the last slot, index 26, written by state 25, fits.
		String[] strings = new String[27];

		String encoded = "";
		// State -1 reaches the default case, which fills slot 0; each numbered case n then fills
		// slot index and moves to state n+1 and the next index, so slots are filled in order 0 to
		// 26.
		int state = -1;
		String[] table = strings;
		int index = 0;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;

			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int key;
				// The key cycles with the character position: position 7 gives 7 % 5 = 2 and key
				// 59, and position 10 starts again at 52.
				switch (pos % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 61;
				}

				// XOR with the same key reverses itself, so each character is restored in place in
				// the char array.
				chars[pos] = (char) (key ^ ch);
			}

			String decoded = new String(chars).intern();
			decoded = yo.ApplyYou(decoded);

			switch (state) {
			case 0:
				table[index] = decoded;
				encoded = "";
				state = 1;
				index = 2;
				break;

			case 1:
				table[index] = decoded;
				encoded = "";
				state = 2;
				index = 3;
				break;

			case 2:
				table[index] = decoded;
				encoded = "";
				state = 3;
				index = 4;
				break;

			case 3:
				table[index] = decoded;
				encoded = "";
				state = 4;
				index = 5;
				break;

			case 4:
				table[index] = decoded;
				encoded = "";
				state = 5;
				index = 6;
				break;

			case 5:
				table[index] = decoded;
				encoded = "";
				state = 6;
				index = 7;
				break;

			case 6:
				table[index] = decoded;
				encoded = "";
				state = 7;
				index = 8;
				break;

			case 7:
				table[index] = decoded;
				encoded = "";
				state = 8;
				index = 9;
				break;

			case 8:
				table[index] = decoded;
				encoded = "";
				state = 9;
				index = 10;
				break;

			case 9:
				table[index] = decoded;
				encoded = "";
				state = 10;
				index = 11;
				break;

			case 10:
				table[index] = decoded;
				encoded = "";
				state = 11;
				index = 12;
				break;

			case 11:
				table[index] = decoded;
				encoded = "";
				state = 12;
				index = 13;
				break;

			case 12:
				table[index] = decoded;
				encoded = "";
				state = 13;
				index = 14;
				break;

			case 13:
				table[index] = decoded;
				encoded = "";
				state = 14;
				index = 15;
				break;

			case 14:
				table[index] = decoded;
				encoded = "";
				state = 15;
				index = 16;
				break;

			case 15:
				table[index] = decoded;
				encoded = "";
				state = 16;
				index = 17;
				break;

			case 16:
				table[index] = decoded;
				encoded = "";
				state = 17;
				index = 18;
				break;

			case 17:
				table[index] = decoded;
				encoded = "";
				state = 18;
				index = 19;
				break;

			case 18:
				table[index] = decoded;
				encoded = "";
				state = 19;
				index = 20;
				break;

			case 19:
				table[index] = decoded;
				encoded = "";
				state = 20;
				index = 21;
				break;

			case 20:
				table[index] = decoded;
				encoded = "";
				state = 21;
				index = 22;
				break;

			case 21:
				table[index] = decoded;
				encoded = "";
				state = 22;
				index = 23;
				break;

			case 22:
				table[index] = decoded;
				encoded = "";
				state = 23;
				index = 24;
				break;

			case 23:
				table[index] = decoded;
				encoded = "";
				state = 24;
				index = 25;
				break;

			case 24:
				table[index] = decoded;
				encoded = "";
				state = 25;
				index = 26;
				break;

			case 25:
				table[index] = decoded;
				// The table is published only here, after slot 26 is written, and the labelled
				// break ends the otherwise endless loop.
				stringTable = table;
				break decode;

			default:
				table[index] = decoded;
				encoded = "";
				state = 0;
				index = 1;
			}
		}
	}

	protected SendTask(VerifySms verifySms) {
		super();
		this.verifySms = verifySms;
	}

	/**
	 * Runs on the worker thread; args[0] is the typed code, and an empty array throws inside the
	 * try, is caught as Exception and yields ERROR_UNSPECIFIED.
	 */
	protected ErrorCause verify(String args[]) {
		Log.i(stringTable[22]);
		// Kept as the result for any non-IO exception, since only the success path and the
		// IOException branch reassign it.
		ErrorCause status = ErrorCause.ERROR_UNSPECIFIED;
		// Mode 0 opens the preferences privately; a missing token is passed to requestCode as
		// null.
		String waToken = App.instance.getSharedPreferences(stringTable[25], 0)
				.getString(stringTable[21], null);

		try {
			result = RegistrationApi.requestCode(VerifySms.getCountryCode(verifySms), VerifySms.getPhoneNumber(verifySms), args[0],
					VerificationSource.TYPED, waToken);

			// The map turns the message's ordinal into a case number; only cases 1 and 2 store
			// filePath, while mimeType below is stored for every returned status.
			switch (StatusSwitchMap.mapping[result.message.ordinal()]) {
			case 1:
			case 2:
				App.storeString(App.instance, result.filePath);
				break;

			default:
				break;
			}
			App.storeName(App.instance, result.mimeType);
			status = result.message;
		} catch (IOException excep) {
			String excepStr = excep.toString();
			Log.w((new StringBuilder((stringTable[24])))
					.append(excepStr).toString());

			// An IOException whose text contains stringTable[23] leaves the status at
			// ERROR_UNSPECIFIED while debugFlag is 0; any other IOException, or any with debugFlag
			// set, reports ERROR_CONNECTIVITY.
			if ((excepStr == null)
					|| !excepStr.contains(stringTable[23])
					|| (App.debugFlag != 0)) {
				status = ErrorCause.ERROR_CONNECTIVITY;
			}
		} catch (Exception e) {
			Log.e((new StringBuilder((stringTable[26])))
					.append(e.toString()).toString());
		}
		return status;
	}

	protected void handleResult(ErrorCause status) {
		// Each branch leaves the handle block only when debugFlag is 0; otherwise control moves on
		// to the next check, which compares status with a different constant.
		int i = App.debugFlag;
		// Closes the progress dialog opened in onPreExecute.
		verifySms.removeDialog(24);
		handle: {
			if (status == ErrorCause.YES) {
				Log.i(stringTable[3]);
				// The key and the encrypted flag are saved before the state becomes 3 and
				// completion is reported.
				IntegrityGuard.verifyKeyFor(result.rawData, result.mimeType);
				VerifyNumber.persistBoolean(result.encrypted);
				try {
					// createdTime is in seconds, so it is scaled to milliseconds: 1,500 becomes
					// 1,500,000.
					ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED,
							(1000L) * result.createdTime);
				} catch (NumberFormatException e) {
					Log.e(stringTable[11]);
				}
				VerifySms.setVerifyState(3);
				VerifySms.applyCompletion(verifySms, true);
				if (i == 0)
					break handle;
			}
			// Takes the same steps as YES, differing only in the log entries used.
			if (status == ErrorCause.EXPIRED) {
				Log.i(stringTable[13]);
				IntegrityGuard.verifyKeyFor(result.rawData, result.mimeType);
				VerifyNumber.persistBoolean(result.encrypted);
				try {
					ServiceExpiry.applyEvent(EventType.WHATSAPP_INITIATED,
							(long) (1000)
									* result.createdTime);
				} catch (NumberFormatException e) {
					Log.e(stringTable[17]);
				}
				VerifySms.setVerifyState(3);
				VerifySms.applyCompletion(verifySms, true);
				if (i == 0)
					break handle;
			}
			if (status == ErrorCause.FAIL_MISMATCH) {
				Log.i(stringTable[7]);
				// Cleared so the next attempt starts from an empty field.
				VerifySms.getCodeInput(verifySms).setText("");
				// In state 13 a wrong code is not counted: the state returns to 3, the user is
				// asked to place the call first, and the keyboard is hidden.
				if (VerifySms.getVerifyState() == 13) {
					VerifySms.setVerifyState(3);
					verifySms.showMessageText(verifySms.getString(R.string.verify_voice_tap_call_first,new Object[]{verifySms.getString(R.string.verify_voice_call_button) }));
					((InputMethodManager)App.instance.getSystemService(stringTable[12])).hideSoftInputFromWindow(VerifySms.getCodeInput(verifySms).getWindowToken(), 0);
					if (i == 0)
						break handle;
				}
				VerifySms.setVerifyState(10);
				// Defaults to 60,000 ms; description holds seconds, so "90" gives 90,000 ms, and
				// unparsable text keeps the default.
				long l = 60000L;
				if (result.description != null) {
					try {
						l = ((long) (Long.parseLong(result.description)) * (1000L));
					} catch (NumberFormatException e) {
						Log.w(stringTable[6]);
					}
				}
				tries: {
					// A count above 0 after decrementing means tries remain; the time appears only
					// when l > 0, so a description of "0" gives the shorter message, and no tries
					// left gives the maximum message and state 3.
					if (VerifySms.decrementAttemptsLeft() > 0) {
						if (l > 0L) {
							verifySms.showMessageText(verifySms.getString(
									R.string.register_voice_input_error_message_with_time,
									new Object[] {
											DateFormatter.getDurationText(verifySms, l),
											String.format(
													(App.resourceManager.getQuantityText(R.plurals.tries_left, VerifySms.getAttemptsLeft())),
													new Object[] { Integer
															.valueOf(VerifySms
																	.getAttemptsLeft()) }) }));
							if (i == 0)
								break tries;
						}
						verifySms
								.showMessageText(verifySms
										.getString(
												R.string.register_voice_input_error_message,
												new Object[] { String
														.format((App.resourceManager
																.getQuantityText(R.plurals.tries_left, VerifySms.getAttemptsLeft())),
																new Object[] { Integer
																		.valueOf(VerifySms
																				.getAttemptsLeft()) }) }));
						if (i == 0)
							break tries;
					}
					verifySms
							.showMessageText(verifySms
									.getString(R.string.register_voice_input_error_maximum));
					VerifySms.setVerifyState(3);
				}
				// The block timer starts with l whether or not tries remain.
				VerifySms.applyBlockedTimer(verifySms, l);
				if (i == 0)
					break handle;
			}
			if (status == ErrorCause.ERROR_UNSPECIFIED) {
				Log.e(stringTable[15]);
				VerifySms.setVerifyState(11);
				verifySms.showStatusMessage(109);
				if (i == 0)
					break handle;
			}
			if (status == ErrorCause.FAIL_MISSING) {
				Log.e(stringTable[16]);
				App.logToUi(stringTable[18]);
				VerifySms.setVerifyState(3);
				verifySms.showMessageText(verifySms.getString(
						R.string.verify_voice_tap_call_first,
						new Object[] { verifySms
								.getString(R.string.verify_voice_call_button) }));
				if (i == 0)
					break handle;
			}
			if (status == ErrorCause.FAIL_TOO_MANY_GUESSES) {
				Log.e(stringTable[8]);
				VerifySms.setVerifyState(3);
				// Without a description only the generic message is shown, with no alarm or timer.
				if (result.description == null) {
					verifySms.showMessageText(verifySms
							.getString(R.string.register_too_many_guesses));
					if (i == 0)
						break handle;
				}
				try {
					// The same millisecond value drives the alarm, the shown duration and the
					// block timer; this break does not depend on debugFlag.
					long l1 = ((long) (Long.parseLong(result.description)) * (1000L));
					App.instance.scheduleAlarm(l1);
					verifySms.showMessageText(verifySms.getString(
							R.string.register_try_is_too_recent,
							new Object[] { DateFormatter.getDurationText(verifySms, l1) }));
					VerifySms.setVerifyState(10);
					VerifySms.applyBlockedTimer(verifySms, l1);
					break handle;
				} catch (NumberFormatException e) {
					Log.w(stringTable[9]);
					verifySms.showMessageText(verifySms
							.getString(R.string.register_too_many_guesses));
					if (i == 0)
						break handle;
				}
			}
			// Follows the same pattern as too many guesses, with the temporarily-unavailable
			// texts.
			if (status == ErrorCause.FAIL_GUESSED_TOO_FAST) {
				Log.e(stringTable[0]);
				VerifySms.setVerifyState(3);
				if (result.description == null) {
					verifySms
							.showMessageText(verifySms
									.getString(R.string.register_temporarily_unavailable));
					if (i == 0)
						break handle;
				}
				try {
					long l2 = ((long) (Long.parseLong(result.description)) * (1000L));
					App.instance.scheduleAlarm(l2);
					verifySms.showMessageText(verifySms.getString(
							R.string.register_temporarily_unavailable_with_time,
							new Object[] { DateFormatter.getDurationText(verifySms, l2) }));
					VerifySms.setVerifyState(10);
					VerifySms.applyBlockedTimer(verifySms, l2);
					break handle;
				} catch (NumberFormatException e) {
					Log.w(stringTable[19]);
					verifySms
							.showMessageText(verifySms
									.getString(R.string.register_temporarily_unavailable));
					if (i == 0)
						break handle;
				}
			}
			if (status == ErrorCause.ERROR_CONNECTIVITY) {
				Log.e(stringTable[4]);
				// State 11 is shared with ERROR_UNSPECIFIED; only the message differs, here
				// pointing the user to connectivity help.
				VerifySms.setVerifyState(11);
				verifySms.showMessageText(verifySms.getString(
						R.string.register_check_connectivity,
						new Object[] { verifySms
								.getString(R.string.connectivity_self_help_instructions) }));
				if (i == 0)
					break handle;
			}
			if (status == ErrorCause.FAIL_BLOCKED) {
				Log.e(stringTable[10]);
				// State 12 is set only here, before the banned screen is shown.
				VerifySms.setVerifyState(12);
				VerifySms.callShowBannedScreen(verifySms);
				if (i == 0)
					break handle;
			}
			if (status == ErrorCause.FAIL_STALE) {
				Log.w(stringTable[2]);
				VerifySms.setVerifyState(3);
				verifySms.showMessage(R.string.register_stale);
				if (i == 0)
					break handle;
			}
			if (status == ErrorCause.FAIL_TEMPORARILY_UNAVAILABLE) {
				Log.w(stringTable[1]);
				// Records stringTable[14] as the status message, then follows the same wait
				// pattern as the two branches above.
				VerifySms.setStatusMessage(verifySms, stringTable[14]);
				VerifySms.setVerifyState(3);
				if (result.description == null) {
					verifySms
							.showMessageText(verifySms
									.getString(R.string.register_temporarily_unavailable));
					if (i == 0)
						break handle;
				}
				try {
					long l3 = (long) (1000)
							* Long.parseLong(result.description);
					App.instance.scheduleAlarm(l3);
					verifySms.showMessageText(verifySms.getString(
							R.string.register_temporarily_unavailable_with_time,
							new Object[] { DateFormatter.getDurationText(verifySms, l3) }));
					VerifySms.setVerifyState(10);
					VerifySms.applyBlockedTimer(verifySms, l3);
				} catch (NumberFormatException e) {
					Log.w(stringTable[5]);
					verifySms
							.showMessageText(verifySms
									.getString(R.string.register_temporarily_unavailable));
				}
			}
		}
		// Runs after whichever branch ran, so the saved attempt state and the call button reflect
		// the new verify state.
		VerifySms.callSaveAttemptState(verifySms);
		VerifySms.callUpdateCallButton(verifySms);
	}

	@Override
	protected Object doInBackground(Object args[]) {
		return verify((String[]) args);
	}

	@Override
	protected void onPostExecute(Object obj) {
		// AsyncTask calls this on the UI thread with the value verify returned.
		handleResult((ErrorCause) obj);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is skipped while the activity is finishing; handleResult still asks to remove
		// it.
		Log.i(stringTable[20]);
		if (!verifySms.isFinishing())
			verifySms.showDialog(24);
	}
}
