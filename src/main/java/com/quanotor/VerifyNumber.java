/*
 * Drives the phone-number verification screen: it builds the number to register, sends the
 * registration request, and tells the user the outcome through dialogs, messages or notifications.
 * While the activity is paused or finishing, messages and dialog ids are parked in pending fields,
 * and onResume replays them. The static block fills a 21-entry string table that supplies log
 * texts, preference names and extra keys. The static helpers format and normalize numbers with
 * libphonenumber, scramble or unscramble strings with XOR 0x12, and persist a boolean flag.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.lanvedor.util.Log;
import com.lanvedor.util.VersionedName;

import java.io.IOException;
import java.util.Random;

public class VerifyNumber extends UserFeedbackActivity {
	/**
	 * Shared by every instance; onPause writes it to preferences and onResume reloads it from the
	 * saved account id.
	 */
	protected static String phoneNumber = "";

	boolean flagged = false;
	boolean paused = false;
	boolean fromMainScreen = false;
	/**
	 * Deferred UI work: null and -1 mean nothing is waiting; onResume consumes both and then
	 * resets them.
	 */
	private String pendingMessage = null;
	private int pendingDialogId = -1;
	PhoneStateListener phoneStateListener = new VerifyPhoneStateListener(this);

	int phoneType;

	protected void onServiceStateChanged(ServiceState serviceState) {
	}

	/**
	 * Shows the dialog at once only when the activity is visible. When App.debugFlag is non-zero,
	 * the id is also stored, so it shows again on the next resume.
	 */
	public void showDialogOrDefer(final int dialogId) {
		if (!paused && !isFinishing()) {
			showDialog(dialogId);
			if (App.debugFlag == 0)
				return;
		}
		pendingDialogId = dialogId;
	}

	public void showStatusMessage(final int resId) {
		if (!paused && !isFinishing()) {
			showMessage(resId);
			if (App.debugFlag == 0)
				return;
		}
		pendingMessage = getString(resId);
	}

	/**
	 * Updates the static copy and the stored preference together, so both stay in step until the
	 * next onPause or onResume.
	 */
	protected void savePhoneNumber(String s) {
		VerifyNumber.phoneNumber = s;
		App.setPrefString(this, s);
	}

	/**
	 * Logs the network state, then prepends countryCode only when none of the three operator
	 * checks match. For example, with code "44", number "7700" and no match, the result is
	 * "447700". On any match the number is returned unchanged.
	 */
	String composeNumber(String countryCode, String number)
	{
		final int type = App.telephonyManager.getNetworkType();
		Log.i(strings[9] + type);
		final String networkOperator = App.telephonyManager.getNetworkOperator();
		final String operatorName = App.telephonyManager.getNetworkOperatorName();
		final NetworkInfo activeNetwork = App.connectivityManager.getActiveNetworkInfo();
		Log.i(strings[6] + operatorName + strings[5] + networkOperator);
		Log.i(strings[7] + getResources().getConfiguration().mcc + " " + getResources().getConfiguration().mnc);
		Log.i(strings[8] + App.telephonyManager.getSimOperator());
		if (!IntArrayParser.matchesNetworkOperator(countryCode, networkOperator)
			&& !IntArrayParser.matchesOperatorName(countryCode, operatorName)
			&& !IntArrayParser.matchesActiveNetwork(countryCode, activeNetwork)) {
			number = "" + countryCode + number ;
		}
		return number;
	}

	/**
	 * Same defer-or-show rule as showDialogOrDefer, but for literal text.
	 */
	public void showMessageOrDefer(final String message) {
		if (!paused && !isFinishing()) {
			super.showMessageText(message);
			if (App.debugFlag == 0)
				return;
		}
		pendingMessage = message;
	}

	private static final String strings[];
	// Decodes the string table
	static
	{
		// The table holds 21 slots. A step counter, starting at -1, fills slot 0 in the default
		// branch and then slots 1 to 20 in cases 0 to 19. Case 19 leaves the loop.
		String table[] = new String[21];
		String encoded = "";
		int i = -1;
		String result[] = table;
		decode:
		do
		{
			int j = 0;
			char chars[] = encoded.toCharArray();
			int k = chars.length;
			do
			{
				if(k <= j)
				{
					break;
				}

				char c = chars[j];
				// Each character is XORed with one of five keys, chosen by its position modulo 5.
				// The same keys applied again restore the input.
				switch(j % 5)
				{
				case 0: // '\0'
					c ^= 0x3b;
					break;

				case 1: // '\001'
					c ^= 0x31;
					break;

				case 2: // '\002'
					c ^= 0xd;
					break;

				case 3: // '\003'
					c ^= 0x62;
					break;

				default:
					c ^= 0x40;
					break;
				}
				chars[j] = c;
				j++;
			} while(true);
			String decoded = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
			switch(i)
			{
			case 0: // '\0'
				table[1] = decoded;
				encoded = "";
				i = 1;
				// table and result refer to the same array, so this reassignment changes nothing;
				// it only keeps the branches uniform.
				table = result;
				break;

			case 1: // '\001'
				table[2] = decoded;
				encoded = "";
				i = 2;
				table = result;
				break;

			case 2: // '\002'
				table[3] = decoded;
				i = 3;
				table = result;
				encoded = "";
				break;

			case 3: // '\003'
				table[4] = decoded;
				i = 4;
				encoded = "";
				table = result;
				break;

			case 4: // '\004'
				table[5] = decoded;
				i = 5;
				encoded = "";
				table = result;
				break;

			case 5: // '\005'
				table[6] = decoded;
				i = 6;
				encoded = "";
				table = result;
				break;

			case 6: // '\006'
				table[7] = decoded;
				i = 7;
				encoded = "";
				table = result;
				break;

			case 7: // '\007'
				table[8] = decoded;
				i = 8;
				encoded = "";
				table = result;
				break;

			case 8: // '\b'
				table[9] = decoded;
				i = 9;
				encoded = "";
				table = result;
				break;

			case 9: // '\t'
				table[10] = decoded;
				i = 10;
				encoded = "";
				table = result;
				break;

			case 10: // '\n'
				table[11] = decoded;
				i = 11;
				encoded = "";
				table = result;
				break;

			case 11: // '\013'
				table[12] = decoded;
				i = 12;
				encoded = "";
				table = result;
				break;

			case 12: // '\f'
				table[13] = decoded;
				i = 13;
				encoded = "";
				table = result;
				break;

			case 13: // '\r'
				table[14] = decoded;
				i = 14;
				encoded = "";
				table = result;
				break;

			case 14: // '\016'
				table[15] = decoded;
				i = 15;
				encoded = "";
				table = result;
				break;

			case 15: // '\017'
				table[16] = decoded;
				i = 16;
				encoded = "";
				table = result;
				break;

			case 16: // '\020'
				table[17] = decoded;
				i = 17;
				encoded = "";
				table = result;
				break;

			case 17: // '\021'
				table[18] = decoded;
				i = 18;
				encoded = "";
				table = result;
				break;

			case 18: // '\022'
				table[19] = decoded;
				i = 19;
				encoded = "";
				table = result;
				break;

			case 19: // '\023'
				table[20] = decoded;
				phoneNumber = "";
				break decode;

			default:
				table[0] = decoded;
				i = 0;
				encoded = "";
				table = result;
				break;
			}
		} while(true);
		strings = result;
	}

	/**
	 * The full number sent is country + localNumber. The stored sim value is null when the
	 * preference is absent. Operator strings from the telephony manager are parsed first.
	 * IOException from the request propagates to the caller.
	 */
	static MessageInfo createRequest(final Context context, final String country, final String localNumber, final String method, final String code) throws IOException
	{
		final SignedToken token = SignedToken.fromSignature(context, localNumber);
		SharedPreferences prefs = App.instance.getSharedPreferences(strings[3], 0);
		final String sim = prefs.getString(strings[4], null);
		VersionedName localOperator = VersionedName.parse(App.telephonyManager.getNetworkOperator());
		VersionedName simOperator = VersionedName.parse(App.telephonyManager.getSimOperator());
		return RegistrationApi.requestRegistration(country, country + localNumber, localNumber, localOperator, simOperator, method, code, token.toString(), sim);
	}

	protected void notifyNotVerified()
	{
		notifyUnverified(-1);
	}

	/**
	 * Reports true for every network type except NETWORK_TYPE_IDEN.
	 */
	protected boolean hasCellularNetwork() {
		return App.telephonyManager.getNetworkType()
				!= TelephonyManager.NETWORK_TYPE_IDEN;
	}

	protected boolean canRetry()
	{
		return false;
	}

	protected void handleNumberError(String s)
	{
		sendFeedback(s);
	}

	/**
	 * When the activity cannot show a dialog, the error becomes a notification carrying the id.
	 * With debugFlag non-zero, it also falls through to showDialog.
	 */
	protected void showErrorDialog(final int id)
	{
		if (paused || isFinishing())
		{
			notifyUnverified(id);
			if (App.debugFlag == 0)
				return;
		}
		showDialog(id);
	}

	/**
	 * Posts under notification id 1, the same id notifyVerified uses, so each call replaces the
	 * other's notification. An errorId of -1 adds no extra. Otherwise the id rides in the intent,
	 * so the reopened activity can act on it.
	 */
	protected void notifyUnverified(int errorId)
	{
		Log.i(strings[12]);
		long now = System.currentTimeMillis();

		String tickerText = getString(R.string.sms_notification_headline_unverified);
		String title = getString(R.string.sms_notification_title_unverified);
		String message = getString(R.string.sms_notification_message_unverified);

		Notification notification = new Notification(R.drawable.notifybar, tickerText, now);
		notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Context context = getApplicationContext();
		Intent notificationIntent = new Intent(context, getClass());
		if (errorId != -1)
			notificationIntent.putExtra(strings[11], errorId);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_CANCEL_CURRENT with request code 0 cancels any earlier pending intent for this
		// target. SINGLE_TOP reuses an instance already on top.
		final PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		notification.setLatestEventInfo(context, title, message, intent);

		NotificationManagerCompat manager = NotificationManagerCompat.from(this);
		manager.notify(1, notification);
	}

	protected void notifyVerified()
	{
		Log.i(strings[13]);
		long now = System.currentTimeMillis();

		String tickerText = getString(R.string.sms_notification_headline_verified);
		String title = getString(R.string.sms_notification_title_verified);
		String message = getString(R.string.sms_notification_message_verified);

		Notification notification = new Notification(R.drawable.notifybar, tickerText, now);
		notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Context context = getApplicationContext();
		PendingIntent intent;

		Intent notificationIntent;
		// Only a verification started from the main screen, with debugFlag zero, returns to Main.
		// Every other path opens RegisterName and stores the value 2 first.
		if (fromMainScreen && (App.debugFlag == 0)) {
			notificationIntent = new Intent(context, Main.class);
		} else {
			notificationIntent = new Intent(context, RegisterName.class);
			App.storeInt(this, 2);
		}
		intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		notification.setLatestEventInfo(context, title, message, intent);

		NotificationManagerCompat manager = NotificationManagerCompat.from(this);
		manager.notify(1, notification);
	}

	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final TelephonyManager manager = App.telephonyManager;
		phoneType = manager.getPhoneType();
		Log.i(strings[10] + phoneType);
	}

	@Override
	public void onPause()
	{
		// Set before super.onPause, so any show call made during teardown is deferred.
		paused = true;
		super.onPause();
		App.setPrefString(this, phoneNumber);
	}

	/**
	 * Ids 114 and 109 are built here. Any other id is delegated, so subclasses and the parent keep
	 * their own dialogs.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
		case 114:
			dialog = AppDialogs.softwareTooOldDialog(this);
			break;

		case 109:
			dialog = (new AlertDialog.Builder(this))
					.setMessage(R.string.register_try_again_later)
					.setPositiveButton(R.string.check_system_status, new CheckSystemStatusClickListener(this))
					.setNegativeButton(R.string.cancel, new CancelTryAgainClickListener(this)).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public void onResume()
	{
		// Cleared before replay, so the replayed message and dialog take the direct show path. The
		// message is shown before the dialog.
		paused = false;
		super.onResume();
		phoneNumber = App.getSavedAccountId(this);
		if (pendingMessage != null)
			showMessageText(pendingMessage);
		if (pendingDialogId != -1)
			showDialog(pendingDialogId);
		pendingMessage = null;
		pendingDialogId = -1;
	}

	/**
	 * Returns null when either argument is null. Otherwise it starts from "country number", for
	 * example "44 7700", and replaces that with the libphonenumber INTERNATIONAL form only when
	 * parsing succeeds. Parse failures keep the fallback.
	 */
	static String formatInternational(String country, String number) {
		String result = null;
		if (country == null || number == null) {
			Log.e(strings[1]);
		} else {
			result = "" + country + " " + number;
			PhoneNumberUtil pu = PhoneNumberUtil.getInstance();
			try {
				PhoneNumber pn;
				pn = pu.parse(number, IntArrayParser.getRegionCode(country));
				if (pn != null) {
					result = pu.format(pn,
							PhoneNumberFormat.INTERNATIONAL);
				}
			} catch (Exception e) {
				Log.logErrorWithCause(strings[0], e);
			} catch (ExceptionInInitializerError e) {
				Log.logErrorWithCause(strings[2], e);
			}
		}
		return result;
	}

	/**
	 * Keeps every sixth character, starting at index 0, and XORs each with 0x12. This undoes
	 * appendRandomDigits: a 12-character output from "ab" yields back "ab". With debugFlag
	 * non-zero, only the first character is taken.
	 */
	static String xor(String value)
	{
		int flag = App.debugFlag;
		if (value == null)
			return null;
		StringBuilder result = new StringBuilder();
		int i = 0;
		do
		{
			if (i < value.length())
			{
				result.append((char) (value.charAt(i) ^ 0x12));
				i += 6;
				if (flag == 0)
					continue;
			}
			return result.toString();
		} while (true);
	}

	/**
	 * Returns true only if the editor commit succeeded; a failed commit is logged and yields
	 * false.
	 */
	static boolean persistBoolean(boolean value) {
		boolean ok = false;
		SharedPreferences p = App.instance.getSharedPreferences(
				strings[18], 0);
		SharedPreferences.Editor e = p.edit();
		e.putBoolean(strings[19], value);
		if (!e.commit()) {
			Log.w(strings[20] + value
					+ strings[17]);
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * Precondition: country must parse as an int, or NumberFormatException escapes. When a
	 * national number is found, the cleaned number minus its first country.length() characters is
	 * re-formatted. For example, "441234" with "44" formats "1234". Otherwise the cleaned number
	 * is returned.
	 */
	static String normalizeNumber(String country, String number) {
		String snumber = number.replaceAll(strings[15], "");
		String s = null;
		int code = Integer.parseInt(country);
		try {
			// keeps the IOException handler reachable
			if (false) {
				throw (IOException) null;
			}
			s = IntArrayParser.getNationalNumber(code, snumber);
		} catch (IOException e) {
			Log.logErrorWithCause(strings[16], e);
		}
		snumber = s != null ? formatInternational(country, snumber
				.substring(country.length())) : snumber;
		return snumber;
	}

	/**
	 * Each input character, XORed with 0x12, is followed by five random decimal digits, each also
	 * XORed with 0x12. So n characters become 6n. With debugFlag non-zero, the loop stops after
	 * one character and one digit.
	 */
	static String appendRandomDigits(String value)
	{
		int flag = App.debugFlag;
		if (value == null)
			return null;
		StringBuilder result = new StringBuilder();
		int i = 0;
		do
		{
			if (i < value.length())
			{
				result.append((char) (value.charAt(i) ^ 0x12));
				for (int k = 1; k < 6; k++)
				{
					result.append((char) (new Random().nextInt(10) + 48 ^ 0x12));
					if (flag != 0)
						break;
				}
				i++;
				if (flag == 0)
					continue;
			}
			return result.toString();
		} while (true);
	}

	/**
	 * Returns null if the telephony call throws, for example when the needed permission is
	 * missing, and logs the exception.
	 */
	static String getLine1Number()
	{
		String s = null;
		try
		{
			s = App.telephonyManager.getLine1Number();
		}
		catch (Exception exception)
		{
			Log.w(strings[14] + exception.toString());
		}
		return s;
	}

}
