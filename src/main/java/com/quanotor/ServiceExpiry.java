/*
 * Keeps a service expiration time and a second stored time, each as one serialized long in a file
 * under the app's files directory, and caches both in static fields. It also keeps a day counter
 * in a file. applyEventWithServices saves a new expiration, compares it with the previous time,
 * posts an extension or rollback notification, and passes the change to the registered observers.
 * Other methods turn these times into user text: warning-day counts, status messages, dialogs, and
 * descriptions of service received from or given to contacts. Trial reminders count days to
 * App.getTrialDate and record the time of the last reminder in shared preferences.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.util.Pair;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class ServiceExpiry {
	/**
	 * Table filled once by the static initializer; file names, preference keys, lock objects and
	 * log prefixes below are all looked up in it by index.
	 */
	private static final String[] strings;
	
	/**
	 * Cache for the file read under strings[37]; 0 means not loaded or cleared, and readStoredTime
	 * reads the file again while it is 0.
	 */
	static long expiration;
	/**
	 * When set, getExpiryMessage returns the expired-account alert once and clears the flag; an
	 * announced extension in applyEventWithServices also clears it.
	 */
	static boolean expiredAlertPending;
	/**
	 * Newest expiration seen by applyEventWithServices when it differs from the previous one;
	 * showExpiryNotification shows it as the date.
	 */
	static long pendingExpiration;
	/**
	 * Cache for every file name other than strings[37] in readStoredTime, with the same
	 * 0-means-unloaded rule.
	 */
	static long storedExpiration;
	/**
	 * Starts at -1 and changes only through setStatus; describeServices checks it for 0 to choose
	 * its wording when no per-sender text was built.
	 */
	static int status;
	
	/**
	 * Whole days remaining at which getWarningDay reports a warning.
	 */
	private static final int[] warningDays;
	/**
	 * Day thresholds before the trial date for checkReminderDay; the static block picks the set
	 * from App.logLevel.
	 */
	private static int[] notifyDays;
    private static final ObserverDispatcher observable;
	
	static {
		try {

// One loop fills all 38 slots. The state i starts at -1, so the first pass goes to the default
// case and fills slot 0. Each case then stores the next slot and moves i on, until case 36 fills
// slot 37 and leaves the loop.
String[] decode = new String[38];
        String string = "";
        int i = -1;
        decoding:
        do {

            char[] ca = string.toCharArray();
            for (int j = 0; ca.length > j; j++) {
                int x = -1;
                // Each character is XORed with one of five values chosen by its position modulo 5,
                // so the five-value key repeats every five characters.
                switch ((j % 5)) {
                    case 0:
                        x = (int)56;
                        break;
                    case 1:
                        x = (int)58;
                        break;               
                    case 2:
                        x = (int)49;
                        break;
                    case 3:
                        x = (int)48;
                        break;
                    default:
                        x = (int)20;
                        break;
                }
                ca[j] = (char) ((char) ca[j] ^ ((char) x));
            }

            string = new String (ca);
            // Interned strings with the same content share one instance, which matters because
            // some entries are later used as synchronized locks.
            string = string.intern();
            string = jo.yousef.whatsapp.yo.ApplyYou(string);

            switch (i) {

case 0: decode[1] = string ;string=""; i = 1; continue;
case 1: decode[2] = string ;string=""; i = 2; continue;
case 2: decode[3] = string ;string=""; i = 3; continue;
case 3: decode[4] = string ;string=""; i = 4; continue;
case 4: decode[5] = string ;string=""; i = 5; continue;
case 5: decode[6] = string ;string=""; i = 6; continue;
case 6: decode[7] = string ;string=""; i = 7; continue;
case 7: decode[8] = string ;string=""; i = 8; continue;
case 8: decode[9] = string ;string=""; i = 9; continue;
case 9: decode[10] = string ;string=""; i = 10; continue;
case 10: decode[11] = string ;string=""; i = 11; continue;
case 11: decode[12] = string ;string=""; i = 12; continue;
case 12: decode[13] = string ;string=""; i = 13; continue;
case 13: decode[14] = string ;string=""; i = 14; continue;
case 14: decode[15] = string ;string=""; i = 15; continue;
case 15: decode[16] = string ;string=""; i = 16; continue;
case 16: decode[17] = string ;string=""; i = 17; continue;
case 17: decode[18] = string ;string=""; i = 18; continue;
case 18: decode[19] = string ;string=""; i = 19; continue;
case 19: decode[20] = string ;string=""; i = 20; continue;
case 20: decode[21] = string ;string=""; i = 21; continue;
case 21: decode[22] = string ;string=""; i = 22; continue;
case 22: decode[23] = string ;string=""; i = 23; continue;
case 23: decode[24] = string ;string=""; i = 24; continue;
case 24: decode[25] = string ;string=""; i = 25; continue;
case 25: decode[26] = string ;string=""; i = 26; continue;
case 26: decode[27] = string ;string=""; i = 27; continue;
case 27: decode[28] = string ;string=""; i = 28; continue;
case 28: decode[29] = string ;string=""; i = 29; continue;
case 29: decode[30] = string ;string=""; i = 30; continue;
case 30: decode[31] = string ;string=""; i = 31; continue;
case 31: decode[32] = string ;string=""; i = 32; continue;
case 32: decode[33] = string ;string=""; i = 33; continue;
case 33: decode[34] = string ;string=""; i = 34; continue;
case 34: decode[35] = string ;string=""; i = 35; continue;
case 35: decode[36] = string ;string=""; i = 36; continue;


                case 36: decode[37] = string;
                    break decoding;

            default: decode[0] = string; i = 0 ; string="";  continue;


                }} while (true);

                        strings = decode;

                    warningDays = new int[]{1, 2, 3, 5, 14};
                    int[] days;
                            // Level 0 gives six thresholds up to 30 days, level 1 gives four up to
                            // 7 days, and any other level gives only 1, 2 and 3.
                            switch (App.logLevel) {

                                case 0:
                                    days = new int[]{1, 2, 3, 5, 14, 30};
                                    break;

                                case 1:
                                    days = new int[]{1, 2, 3, 7};
                                    break;

                                default:
                                    days = new int[]{1, 2, 3};
                                    break;

                            }
                    notifyDays = days;
                    status = -1;

                    observable = new ObserverDispatcher(null);
		} catch (NumberFormatException nfe) { throw nfe; } }
	
	/**
	 * Whole days from n to date, plus one; integer division truncates toward zero. A date 36 hours
	 * after n gives 129600000/86400000 = 1, so 2. A date 12 hours before n gives 0 + 1 = 1.
	 */
	private static int daysBetween(final long n, final Date date) {
		return (int)((date.getTime() - n) / 86400000L) + 1;
	}
	
	/**
	 * Returns the days left to the trial date when a threshold in notifyDays has been crossed
	 * since the last reminder, and -1 otherwise. It reads the last reminder time under strings[4]
	 * and records the current time under strings[5].
	 */
	public static int checkReminderDay(final Context context) {
		int n = 0;
		final int debugFlag = App.debugFlag;
		final SharedPreferences sharedPreferences = context.getSharedPreferences(ServiceExpiry.strings[6], 0);
		final long long1 = sharedPreferences.getLong(ServiceExpiry.strings[4], 0L);
		final long currentTimeMillis = System.currentTimeMillis();
		// Goes on only when at least one day (86400000 ms) has passed since the stored time; a
		// missing key reads as 0 and passes.
		if (86400000L + long1 <= currentTimeMillis) {
			final Date trialDate = App.getTrialDate();
			// Days left now and days left at the last reminder time. With notifyDays {1,2,3}, a
			// last check 5 days out and now 3 days out, 1 and 2 fail, and 3 matches because 3<=3
			// and 5>3, so 3 is returned.
			final int convertDays = daysBetween(currentTimeMillis, trialDate);
			final int convertDays2 = daysBetween(long1, trialDate);
			final int[] array = notifyDays;
			final int length = array.length;
			do {
				if (n >= length) {
					return -1;
				}
				final int day = array[n];
				// remind once when a reminder day has been reached since the last reminder
				if (convertDays <= day && convertDays2 > day) {
					final SharedPreferences.Editor editor = sharedPreferences.edit();
					try {
						editor.putLong(ServiceExpiry.strings[5], currentTimeMillis);
						// A failed commit is only logged; the reminder day is still returned.
						if (!editor.commit()) {
							Log.e(ServiceExpiry.strings[3]);
						}
						return convertDays;
					} catch (NumberFormatException nfe) { throw nfe; }
				}
				++n;
			} while (debugFlag == 0);
			return -1;
		}
		// Less than a day since the last reminder: log and report no reminder.
		try {
			Log.i(ServiceExpiry.strings[7]);
			return -1;
		} catch (NumberFormatException nfe) { throw nfe; }
	}
	
	/**
	 * Uses the expiration file strings[0] and a second time from strings[1]. It returns a
	 * warningDays entry when the remaining days match and the second time is not today. It returns
	 * 0 once the expiration has passed, and -1 otherwise, including when no expiration is stored.
	 */
	public static int getWarningDay(final boolean b) {
		try {

		final int differences = App.debugFlag;
		final long readStoredTime = readStoredTime(ServiceExpiry.strings[0]);
		if (readStoredTime != 0L) {
			final long n = readStoredTime - System.currentTimeMillis();
			final long time = readStoredTime(ServiceExpiry.strings[1]);
			if (n >= 0L) {
				// Remaining whole days plus one; 30 hours left gives 1 + 1 = 2, which matches the
				// entry 2.
				final int round = (int)(n / 86400000L) + 1;
				final int[] array = warningDays;
				final int length = array.length;
				for (int i = 0; i < length; ++i) {
					final int n2 = array[i];
					if (round == n2) {
						try {
						if (!DateFormatter.isToday(time)) {
							return n2;
						}
						} catch (NumberFormatException nfe) { throw nfe; }
					}
					// With a nonzero debugFlag only the first warning day is compared.
					if (differences != 0) {
						break;
					}
				}
				return -1;
			}
			// Passing b true reports expiry (0) even when the second time is today.
			if (!b) {
				if (DateFormatter.isToday(time)) {
					return -1;
				}
			}
			return 0;
		}
		return -1;

		} catch (NumberFormatException nfe) { throw nfe; }
	}
	
	/**
	 * Returns the long stored in the named file, or 0 when the file is missing or reading fails.
	 * strings[37] uses the expiration cache, and any other name shares the storedExpiration cache.
	 * A nonzero cache is returned without reading the file, but only when the file exists.
	 */
	static long readStoredTime(final String filename) {
		try{

		// The lock is the String object passed in. Callers that pass the same table entry share a
		// lock; a different instance with the same text does not.
		synchronized (filename) {
			long longValue = 0L;
			final File file = new File(App.instance.getFilesDir(), filename);
			if (file.exists()) {
				ObjectInputStream closeQuietly = null;
				try {
					if (ServiceExpiry.strings[37].equals(filename)) {
						if (ServiceExpiry.expiration != 0L) {
							longValue = ServiceExpiry.expiration;
                            return longValue;
						}
						closeQuietly = new ObjectInputStream(new FileInputStream(file));
						ServiceExpiry.expiration = closeQuietly.readLong();
						longValue = ServiceExpiry.expiration;
                        return longValue;
					}
					if (ServiceExpiry.storedExpiration != 0L) {
						longValue = ServiceExpiry.storedExpiration;
                        return longValue;
					}
					closeQuietly = new ObjectInputStream(new FileInputStream(file));
					ServiceExpiry.storedExpiration = closeQuietly.readLong();
					longValue = ServiceExpiry.storedExpiration;
                    return longValue;
				}catch (IOException ex3) {
					Log.e(ServiceExpiry.strings[36] + ex3.toString());
				}
				finally {
					// Also runs on the cache paths, where the stream is still null.
					IoUtils.closeQuietly(closeQuietly);
				}
			}
		}
        // Reached when the file is missing or an IOException was logged.
        return 0;
		
		} catch (NumberFormatException nfe) { throw nfe; }
	}
	
	/**
	 * Days left to the trial date, counted with daysBetween, select the plural form and fill its
	 * placeholder.
	 */
	public static Dialog createExpiryDialog(final Activity activity) {
		final int convertDays = daysBetween(System.currentTimeMillis(), App.getTrialDate());
		return new AlertDialog.Builder((Context)activity).setTitle(R.string.software_about_to_expire_title).setMessage((CharSequence)String.format(App.resourceManager.getQuantityText(R.plurals.software_about_to_expire, convertDays), new Object[] { convertDays })).setPositiveButton(R.string.upgrade, new OpenIntentDialogListener(activity)).setNegativeButton(R.string.cancel, new ActivityDismissDialogListener(activity)).create();
	}
	
	/**
	 * Compares the current time n with the new time n2. It returns null when they are equal or
	 * both lifetime, at or above 4444444444000L. Otherwise the order of checks is rollback,
	 * lifetime, expired, then active. For example, n at now+10 days and n2 at now+40 days gives
	 * the active text, and with b set it also posts an extension notification.
	 */
	public static String getStatusText(final long n, final long n2, final boolean b) {
		try{
		String statusText;
		// timestamps at or beyond 4444444444000L stand for lifetime service
		if(n == n2 || (n2 >= 4444444444000L && n >= 4444444444000L))
		{
			statusText = null;
		}else
		{
			
		if (n2 < n) {
			statusText = AppDialogs.rollbackMessage();
			if (b) {
				showExpiryNotification(true, n2 >= 4444444444000L);
			}
		}else if (n2 >= 4444444444000L) {
			statusText = App.instance.getString(R.string.extension_lifetime);
		}else if (n <= System.currentTimeMillis()) {
			statusText = AppDialogs.expiredMessage();
		}else {
			statusText = AppDialogs.activeMessage();
			if (b) {
				showExpiryNotification(false, n2 >= 4444444444000L);
			}
		}
		}
		return statusText;
		
		} catch (NumberFormatException nfe) { throw nfe; }
	}
	
	/**
	 * s2 is a day count, and text that does not parse counts as 0. Years are floor(days/365), so
	 * "800" gives 2 and "300" gives 0, which takes the text without a year count. s is either
	 * strings[35] for an unknown sender or a contact id, shown by display name or by formatted
	 * number when the contact store has no entry.
	 */
	public static String describeReceivedService(final Activity activity, final String s, final String s2, final boolean b) {
		int int1 = 0;
		try {
		int1 = Integer.parseInt(s2);
		}catch (NumberFormatException ex) {
		}
		final int n = (int)Math.floor(int1 / 365.0f);
		String s3;
		try {
		if (ServiceExpiry.strings[35].equals(s)) {
			if (n > 0) {
				s3 = String.format(App.resourceManager.getQuantityText(R.plurals.account_info_received_n_years_of_service_from_unknown, n), new Object[] { n });
			}
			else {
				s3 = activity.getString(R.string.account_info_received_service_from_unknown);
			}
		}
		else {
			Log.checkCondition(s.endsWith(ServiceExpiry.strings[34]));
			final Contact c2 = App.contactStore.getContact(s);
			String displayName;
            try {
			if (c2 == null) {
				displayName = Contact.formatPhone(s);
			} else {
				displayName = c2.getDisplayName(activity);
			}
            } catch (NumberFormatException nfe) { throw nfe; }
			if (n > 0) {
				s3 = String.format(App.resourceManager.getQuantityText(R.plurals.account_info_received_n_years_of_service_from_friend, n), new Object[] { displayName, n });
			}
			else {
				s3 = activity.getString(R.string.account_info_received_service_from_friend, new Object[] { displayName });
			}
		}
		// With b set, appends the current cached expiration date after the separator strings[33].
		if (b) {
			s3 += ServiceExpiry.strings[33] + activity.getString(R.string.extended_service_expiration, new Object[] { DateFormatter.getDefaultDateText((Context)activity, ServiceExpiry.expiration) });
		}
		return s3;
		
		} catch (NumberFormatException nfe) { throw nfe; }
	}
	
	/**
	 * list holds Pairs of sender and day count. Entries whose sender equals strings[26], ignoring
	 * case, are skipped unless debugFlag is nonzero. When no text was built, the wording comes
	 * from status and expiration instead. Otherwise the lifetime or expiration-date text is
	 * appended to the per-sender text.
	 */
	public static String describeServices(final Activity activity, final ArrayList list) {
		final int debugFlag = App.debugFlag;
		String str = "";
		for (final Pair pair : (ArrayList<Pair>) list) {
			
			try {
			if (!ServiceExpiry.strings[26].equalsIgnoreCase((String)pair.first) || debugFlag != 0) {
				str += describeReceivedService(activity, (String)pair.first, (String)pair.second, false) + " ";
			}
			if (debugFlag != 0) {
				break;
			}
			
			} catch (NumberFormatException nfe) { throw nfe; }
		}
		
		try {
		// With a debugFlag of 0 each branch returns at once. Otherwise the string is reassigned at
		// each branch, and the last two steps append to whatever the earlier branch left.
		if (str.equals("")) {
			if (ServiceExpiry.status == 0) {
				if (ServiceExpiry.expiration >= 4444444444000L) {
					str = activity.getString(R.string.extension_lifetime);
					if (debugFlag == 0) {
						return str;
					}
				}
				str = activity.getString(R.string.extension_active, new Object[] { DateFormatter.getDefaultDateText((Context)activity, ServiceExpiry.expiration) });
				if (debugFlag == 0) {
					return str;
				}
			}
			if (ServiceExpiry.expiration >= 4444444444000L) {
				str = activity.getString(R.string.received_lifetime_service);
				if (debugFlag == 0) {
					return str;
				}
			}
			str = activity.getString(R.string.extended_service_expiration, new Object[] { DateFormatter.getDefaultDateText((Context)activity, ServiceExpiry.expiration) });
			if (debugFlag == 0) {
				return str;
			}
		}
		if (ServiceExpiry.expiration >= 4444444444000L) {
			str = str + ServiceExpiry.strings[25] + activity.getString(R.string.received_lifetime_service);
			if (debugFlag == 0) {
                return str;
			}
		}
		str = str + ServiceExpiry.strings[27] + activity.getString(R.string.extended_service_expiration, new Object[] { DateFormatter.getDefaultDateText((Context)activity, ServiceExpiry.expiration) });
		return str;
		
		}catch (NumberFormatException nfe) {
			throw nfe;
		}
	}
	
	/**
	 * A pending expired alert wins and is used up once; it names the user's jabber_id and the date
	 * from the strings[9] file. Otherwise a positive warning day gives a plural count, 0 gives the
	 * expired-login text, and -1 leaves null.
	 */
	public static String getExpiryMessage(final Activity activity, final boolean b) {
		String s = null;
		if (ServiceExpiry.expiredAlertPending) {
			s = activity.getString(R.string.account_expired_alert, new Object[] { "" + App.currentUser.jabber_id, DateFormatter.getDefaultDateText((Context)activity, readStoredTime(ServiceExpiry.strings[9])) });
			ServiceExpiry.expiredAlertPending = false;
		}
		else {
				final int warningDay = getWarningDay(b);
				if (warningDay > 0) {
					s = String.format(App.resourceManager.getQuantityText(R.plurals.service_expire_days, warningDay), new Object[] { warningDay });
				}
				else if (warningDay == 0) {
					s = activity.getString(R.string.login_failure_expired);
				}
		}
		return s;
	}
	
	/**
	 * array lists recipients and must not be empty; s is a day count parsed like
	 * describeReceivedService, so "730" gives 2 years. Names come from the contact store or the
	 * formatted number, and are joined into one string.
	 */
	public static String describeGivenService(final Context context, final String[] array, final String s) {
		final int debugFlag = App.debugFlag;
		try {
		Log.checkCondition(array.length > 0);
		
		} catch (NumberFormatException nfe) {throw nfe;}
		
		int int1 = 0;
		try {
		int1 = Integer.parseInt(s);
		} catch (NumberFormatException ex) {
		}
		final ArrayList al = new ArrayList(array.length);
		for (int i = 0; i < array.length; ++i) {
			final Contact c = App.contactStore.getContact(array[i]);
			String displayName;
			try {
			if (c == null) {
				displayName = Contact.formatPhone(array[i]);
			} else {
				displayName = c.getDisplayName(context);
			}
			} catch (NumberFormatException ne) { throw ne; }
			al.add(displayName);
			// A nonzero debugFlag keeps only the first recipient.
			if (debugFlag != 0) {
				break;
			}
		}
		final String names = JidUtils.joinWithSeparator(al);
		final int n = (int)Math.floor(int1 / 365.0);
		return (n > 0) ? String.format(App.resourceManager.getQuantityText(R.plurals.account_info_gave_n_years_of_service, n), n, names) : context.getString(R.string.account_info_gave_service, new Object[] { names });
	}
	
	/**
	 * Deletes the file and resets the cache, so a later read of that file returns 0.
	 */
	public static void clearExpiration() {
		synchronized (ServiceExpiry.strings[23]) {
			new File(App.instance.getFilesDir(), ServiceExpiry.strings[22]).delete();
			ServiceExpiry.expiration = 0L;
		}
	}
	
	/**
	 * -1 is ignored by writeDayFile, so it never overwrites the stored day.
	 */
	public static void saveDay(final int n) {
		writeDayFile(n);
	}
	
	/**
	 * The cache is set before the write, so readers see the new value even when writing fails and
	 * only a log entry is left.
	 */
	private static void saveExpiration(final long lng) {
		try {
		synchronized (ServiceExpiry.strings[20]) {
			ServiceExpiry.expiration = lng;
			Log.i(ServiceExpiry.strings[19] + new Date(lng));
			ObjectOutputStream closeQuietly = null;
			try {
				final String expirationFilename = ServiceExpiry.strings[21];
				closeQuietly = new ObjectOutputStream(new FileOutputStream(new File(App.instance.getFilesDir(), expirationFilename)));
				closeQuietly.writeLong(lng);
			}
			catch (IOException ex) {
				Log.logErrorException(ex);
			}
			finally {
				IoUtils.closeQuietly(closeQuietly);
			}
		}
		} catch (NumberFormatException ne) { throw ne; }
	}
	
	/**
	 * Follows the same order of checks as getStatusText, and each branch requests its own dialog
	 * id. Nothing is shown when the times match, both are lifetime, or ChangeNumber.hasAccount is
	 * true. With a nonzero debugFlag, several branches can each request a dialog in one call.
	 */
	public static void showExpiryDialog(final Activity activity, final long n, final long n2) {
		final int debugFlag = App.debugFlag;
		final long currentTimeMillis = System.currentTimeMillis();
		
		try {
		if (n == n2 || (n2 >= 4444444444000L && n >= 4444444444000L)) {
			return;
		}
		
		if (ChangeNumber.hasAccount()) {
			return;
		}
		
		if (n2 < n) {
			activity.showDialog(121);
			if (debugFlag == 0) {
				return;
			}
		}
		
		if (n2 >= 4444444444000L) {
			activity.showDialog(120);
			if (debugFlag == 0) {
				return;
			}
		}
		
		
		if (n <= currentTimeMillis) {
			activity.showDialog(118);
			if (debugFlag == 0) {
				return;
			}
		}
		
		}catch (NumberFormatException nfe) {
			throw nfe;
		}
		try {
		activity.showDialog(117);
		}catch (NumberFormatException nfe) {
			throw nfe;
		}
	}
	
	/**
	 * Same as passing b false.
	 */
	public static void applyEvent(final EventType eventType, final long n) {
		applyEvent(eventType, n, false);
	}
	
	public static void applyEvent(final EventType eventType, final long n, final boolean b) {
		applyEventWithServices(eventType, n, b, null);
	}
	
	/**
	 * The previous time is read before saveExpiration overwrites anything, so the comparison is
	 * against the old value. b true skips the comparison, notifications and plain dispatch, and
	 * goes straight to the list dispatch, where list must be non-null because its size is read.
	 */
	public static void applyEventWithServices(final EventType eventType, final long n, final boolean b, final ArrayList list) {
		final int debugFlag = App.debugFlag;
		final long storedTime = readStoredTime(ServiceExpiry.strings[32]);
		
		try {
		saveExpiration(n);
		}catch(NumberFormatException ne) { throw ne; }
		
		try {
		if (!b) {
			
			changeCheck: {
			if (storedTime < n) {
				
				// only an extension of more than 30 days is announced
				if (n > System.currentTimeMillis() + 2592000000L && storedTime != 0L) {
					
					Log.i(ServiceExpiry.strings[29] + new Date(storedTime) + ServiceExpiry.strings[30] + new Date(n));
					pendingExpiration = n;
					
					if (!ChangeNumber.hasAccount()) {
						showExpiryNotification(false, n >= 4444444444000L);
						App.refreshServiceState();
					}
					
					expiredAlertPending = false;
					if (debugFlag == 0) {
						break changeCheck;
					}
				}
			}
			// A new time earlier than the stored one is a rollback; it is notified and logged but
			// not refreshed.
			if (storedTime > n) {
				
				pendingExpiration = n;
				
				if (!ChangeNumber.hasAccount()) {
					showExpiryNotification(true, n >= 4444444444000L);
				}
				
				Log.w(ServiceExpiry.strings[28] + new Date(storedTime) + ServiceExpiry.strings[31] + new Date(n));
			}
			}
			
			// A GIFT_RECEIVED event skips the plain dispatch and goes on to the list dispatch, so
			// it needs a non-empty list. Other events return after dispatching when debugFlag is
			// 0.
			if(eventType != EventType.GIFT_RECEIVED)
			{
			ServiceExpiry.observable.dispatchUpdate(eventType, storedTime, n);
			if (debugFlag == 0) {
				return;
			}
			}
		
		boolean b2 = list != null;
        Log.checkCondition(b2);
		// The second check asserts that the list is non-empty.
		if (list.size() <= 0) {
			b2 = false;
		}
		else {
			b2 = true;
		}
		Log.checkCondition(b2);
		ServiceExpiry.observable.dispatchUpdate(eventType, storedTime, n, list);
		}
		}catch (NumberFormatException nfe) {
			throw nfe;
		}
	}
	
	public static void removeObserver(final ConnectionListener listener) {
		observable.unregisterObserver(listener);
	}
	
	/**
	 * list holds Pairs of recipient array and day count; all descriptions are joined into one
	 * notification.
	 */
	public static void notifyFriendPayment(final ArrayList list) {
		final int debugFlag = App.debugFlag;
		String s = "";
		for (final Pair pair : (ArrayList<Pair>) list) {
			s = s + describeGivenService(App.instance, (String[])pair.first, (String)pair.second) + " ";
			if (debugFlag != 0) {
				break;
			}
		}
		showFriendNotification(s);
	}
	
	/**
	 * b selects the rollback ticker and title over the extended ones, and b2 selects the lifetime
	 * text over the pendingExpiration date. A nonzero debugFlag replaces both choices with the
	 * extended wording and the date.
	 */
	private static void showExpiryNotification(final boolean b, final boolean b2) {
		final int debugFlag = App.debugFlag;
		Log.i(ServiceExpiry.strings[11]);
		final android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder((Context)App.instance);
		
		try {
		builder.setSmallIcon(R.drawable.notifybar);
		}catch (NumberFormatException nfe) {
				throw nfe;
			}
		try {
		if (b) {
			builder.setTicker((CharSequence)App.instance.getString(R.string.service_rollback_notification_ticker_header));
			if (debugFlag != 0) {
				builder.setTicker((CharSequence)App.instance.getString(R.string.service_extended_notification_ticker_header));
			}
		}
		else {
			builder.setTicker((CharSequence)App.instance.getString(R.string.service_extended_notification_ticker_header));
		}
		}catch (NumberFormatException nfe) {
			throw nfe;
			
		}try {
		if (b) {
			builder.setContentTitle((CharSequence)App.instance.getString(R.string.service_rollback));
			if (debugFlag != 0) {
				builder.setContentTitle((CharSequence)App.instance.getString(R.string.service_extended));
			}
		}
		else {
			builder.setContentTitle((CharSequence)App.instance.getString(R.string.service_extended));
		}
		}catch (NumberFormatException nfe) {
			throw nfe;
		}
		try {
		if (b2) {
			builder.setContentText((CharSequence)App.instance.getString(R.string.service_expiration_date_notification, 
                new Object[] { App.instance.getString(R.string.lifetime) }));
			if (debugFlag != 0) {
				builder.setContentText((CharSequence)App.instance.getString(R.string.service_expiration_date_notification, new Object[] { DateFormatter.getDefaultDateText((Context)App.instance, ServiceExpiry.pendingExpiration) }));
			}
		}
		else {
			builder.setContentText((CharSequence)App.instance.getString(R.string.service_expiration_date_notification, new Object[] { DateFormatter.getDefaultDateText((Context)App.instance, ServiceExpiry.pendingExpiration) }));
		}
		}catch (NumberFormatException nfe) {
			throw nfe;
		}
		// 268435456 is PendingIntent.FLAG_CANCEL_CURRENT; defaults 3 asks for sound and vibration,
		// and flag 0x10 makes the notification clear when tapped.
		builder.setContentIntent(PendingIntent.getActivity((Context)App.instance, 0, new Intent((Context)App.instance, Main.getHomeActivityClass()), 268435456));
		builder.setDefaults(3);
		final Notification build = builder.build();
		build.flags |= 0x10;
		// Id 3 makes a newer expiry notification replace the earlier one; friend notifications use
		// id 5 and so are kept separate.
		NotificationManagerCompat.from(App.instance).notify(3, build);
	}
	
	/**
	 * Reads the file on every call, with no cache; a missing file or a failed read gives -1, the
	 * same marker that writeDayFile refuses to store.
	 */
	static int readDay() {
		try {
		if (new File(App.instance.getFilesDir(), ServiceExpiry.strings[24]).exists()) {
			int int1 = -1;
			ObjectInputStream closeQuietly = null;
			try {
				closeQuietly = new ObjectInputStream(new FileInputStream(new File(App.instance.getFilesDir(), ServiceExpiry.strings[24])));
				int1 = closeQuietly.readInt();
			}
			catch (IOException ex) {
				Log.logErrorException(ex);
			}
			finally {
				IoUtils.closeQuietly(closeQuietly);
			}
			return int1;
		}
		return -1;

		} catch (NumberFormatException nfe) { throw nfe; }
	}
	
	/**
	 * Writes to strings[12] without a lock; a failed write is only logged.
	 */
	private static void writeDayFile(final int n) {
		if (n == -1) {
			return;
		}
		
		try {
		ObjectOutputStream closeQuietly = null;
		try {
			final String textFilename = ServiceExpiry.strings[12];
			closeQuietly = new ObjectOutputStream(new FileOutputStream(new File(App.instance.getFilesDir(), textFilename)));
			closeQuietly.writeInt(n);
		}
		catch (IOException ex) {
			Log.logErrorException(ex);
		}
		finally {
			IoUtils.closeQuietly(closeQuietly);
		}
		
		} catch (NumberFormatException nfe) { throw nfe; }
	}
	
	/**
	 * Updates the cache before the file, so readStoredTime returns the new value even if the write
	 * fails.
	 */
	static void setStoredExpiration(final long lng) {
		Log.i(ServiceExpiry.strings[8] + new Date(lng));
		ServiceExpiry.storedExpiration = lng;
		writeExtensionFile(lng);
	}
	
	public static void addObserver(final ConnectionListener listener) {
		ServiceExpiry.observable.registerObserver(listener);
	}
	
	/**
	 * Uses the same text for ticker and title, and the joined descriptions as the body; id 5.
	 */
	private static void showFriendNotification(final String str) {
		Log.i(ServiceExpiry.strings[10] + str);
		final android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder((Context)App.instance);
		builder.setSmallIcon(R.drawable.notifybar);
		builder.setTicker((CharSequence)App.instance.getString(R.string.pay_for_a_friend_notification_ticker));
		builder.setContentTitle((CharSequence)App.instance.getString(R.string.pay_for_a_friend_notification_ticker));
		builder.setContentText((CharSequence)str);
		builder.setContentIntent(PendingIntent.getActivity((Context)App.instance, 0, new Intent((Context)App.instance, Main.getHomeActivityClass()), 268435456));
		builder.setDefaults(3);
		final Notification build = builder.build();
		build.flags |= 0x10;
		NotificationManagerCompat.from(App.instance).notify(5, build);
	}
	
	public static void setStatus(final int status) {
		ServiceExpiry.status = status;
	}
	
	/**
	 * Locks on strings[15] while writing strings[14]; the caller has already set the cache.
	 */
	private static void writeExtensionFile(final long lng) {
		synchronized (ServiceExpiry.strings[15]) {
			Log.i(ServiceExpiry.strings[16] + new Date(lng));
			ObjectOutputStream closeQuietly = null;
			try {
				final String extensionFilename = ServiceExpiry.strings[14];
				closeQuietly = new ObjectOutputStream(new FileOutputStream(new File(App.instance.getFilesDir(), extensionFilename)));
				closeQuietly.writeLong(lng);
			}
			catch (IOException ex) {
				Log.logErrorException(ex);
			}
			finally {
				IoUtils.closeQuietly(closeQuietly);
			}
		}
	}
	
	/**
	 * A stored time of 0 (missing file or failed read) counts as not expired; only a nonzero past
	 * time returns true.
	 */
	public static boolean isExpired() {
		
		try {
		
		final long storedTime = readStoredTime(ServiceExpiry.strings[2]);
		if (storedTime != 0L && storedTime < System.currentTimeMillis()) {
				return true;
			}
		
		} catch (NumberFormatException ne) { throw ne; }
		
		return false;
	}
	
	/**
	 * Deletes the file and resets the cache, so the next read of that file returns 0.
	 */
	public static void clearStoredExpiration() {
		synchronized (ServiceExpiry.strings[17]) {
			new File(App.instance.getFilesDir(), ServiceExpiry.strings[18]).delete();
			ServiceExpiry.storedExpiration = 0L;
		}
	}
	
	/**
	 * strings[13] goes through readStoredTime's non-strings[37] path, so a nonzero
	 * storedExpiration cache is returned without reading the file.
	 */
	public static long getStoredExpiration() {
		return readStoredTime(ServiceExpiry.strings[13]);
	}
}
