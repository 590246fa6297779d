/*
 * Builds the app's Dialog objects and the date-bearing messages some of them show. Four message
 * helpers read a stored time through ServiceExpiry.readStoredTime, using an entry of the strings
 * table as the key, format it as a medium date, and fill it into a string resource through
 * App.instance; the matching dialog factories wrap that text in an AlertDialog with an OK button.
 * Other factories build the clock warning, too-old software, payment options and unblock dialogs,
 * and attach cancel or click listeners that act on the calling Activity. The strings table is
 * filled in the static initializer, which class loading runs before any method here.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.text.DateFormat;

public class AppDialogs {


	/**
	 * Each method reads fixed indices into this table, so the order of the entries in encoded
	 * matters.
	 */
	private static final String[] strings;

	// Decodes the obfuscated string table.
	static {
		String[] encoded = {"", "", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		// Each entry is transformed on its own with the same cycling five-value XOR key, then
		// passed through yo.ApplyYou and stored at the same index.
		for (int index = 0; index < encoded.length; index++) {
			char[] sv = encoded[index].toCharArray();
			for (int i = 0; i < sv.length; i++) {
				char c;
				switch (i % 5) {
					case 0: c = 61; break;
					case 1: c = 122; break;
					case 2: c = 77; break;
					case 3: c = 33; break;
					default: c = 7; break;
				}
				sv[i] ^= c;
			}
			strings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(sv).intern());
		}
	}

    public AppDialogs() {
    }

    /**
     * The OK button has a null listener, so tapping it only dismisses the dialog.
     */
    public static Dialog activeExtensionDialog(Activity activity) {
        String s = activeMessage();
        return (new android.support.v7.app.AlertDialog.Builder(activity)).setMessage(s).setPositiveButton(R.string.ok, null).create();
    }

    public static String activeMessage() {
        // Style 2 is DateFormat.MEDIUM, which gives a date without a time in the default locale.
        DateFormat dateformat = DateFormat.getDateInstance(2);
        // The stored value is formatted directly as a date, so it is treated as epoch
        // milliseconds.
        long l = ServiceExpiry.readStoredTime(strings[0]);
        return App.instance.getString(R.string.extension_active, new Object[] {
                dateformat.format(Long.valueOf(l))
        });
    }

    /**
     * The same Activity is passed twice to ClockWrongDialog, and cancelling the dialog runs
     * ExitOnCancelListener for that activity.
     */
    public static Dialog clockWrongDialog(Activity activity) {
        Dialog dialog = new ClockWrongDialog(activity, R.layout.clock_wrong, activity);
        dialog.setOnCancelListener(new ExitOnCancelListener(activity));
        return dialog;
    }

    public static Dialog expiredDialog(Activity activity) {
        String s = expiredMessage();
        return (new android.support.v7.app.AlertDialog.Builder(activity)).setMessage(s).setPositiveButton(R.string.ok, null).create();
    }

    /**
     * Works the same way as activeMessage, but reads the time under strings[7] and fills
     * R.string.extension_expired.
     */
    public static String expiredMessage() {
        DateFormat dateformat = DateFormat.getDateInstance(2);
        long l = ServiceExpiry.readStoredTime(strings[7]);
        return App.instance.getString(R.string.extension_expired, new Object[] {
                dateformat.format(Long.valueOf(l))
        });
    }

    /**
     * When flag is true, OK runs an ActivityFinishListener for the activity; when it is false, OK
     * has no listener and only dismisses.
     */
    public static Dialog extensionPaymentDialog(Activity activity, boolean flag) {
        String s = paymentMessage();
        android.support.v7.app.AlertDialog.Builder builder = (new android.support.v7.app.AlertDialog.Builder(activity)).setMessage(s);
        android.content.DialogInterface.OnClickListener onclicklistener = listenerFor(activity, flag);
        builder.setPositiveButton(R.string.ok, onclicklistener);
        return builder.create();
    }

    public static Dialog lifetimeDialog(Activity activity) {
        return (new android.support.v7.app.AlertDialog.Builder(activity)).setMessage(R.string.extension_lifetime).setPositiveButton(R.string.ok, null).create();
    }

    /**
     * Returns null when flag is false, which AlertDialog treats as dismiss-only; both callers hand
     * the result straight to the positive button.
     */
    private static android.content.DialogInterface.OnClickListener listenerFor(Activity activity, boolean flag) {
        if (flag)
            return new ActivityFinishListener(activity);
        else
            return null;
    }

    /**
     * When s is null, logs an error and returns null without building anything; otherwise s
     * becomes the multi-line custom title.
     */
    public static Dialog paymentOptionsDialog(Activity activity, String s) {
        Object obj;
        Log.i(strings[2]);
        if (s == null) {
            Log.e(strings[3]);
            obj = null;
        } else {
            AccountInfoDialogListener accountinfodialoglistener = new AccountInfoDialogListener(activity);
            DismissTimeListener dismisstimelistener = new DismissTimeListener();
            TextView textview = (TextView)activity.getLayoutInflater().inflate(R.layout.multiline_dialog_title, null);
            textview.setText(s);
            String s1 = activity.getString(R.string.pay_now);
            String s2 = activity.getString(R.string.pay_later);
            String s3 = activity.getString(R.string.pay_info);
            // The pay-now comment is filled with what App.backgroundTask.getSkuValue returns for
            // an empty argument.
            String s4 = activity.getString(R.string.pay_now_comment, new Object[] {App.backgroundTask.getSkuValue("")});
            String s5 = activity.getString(R.string.pay_later_comment);
            String s6 = activity.getString(R.string.pay_info_comment);
            String s7 = strings[1];
            String s8 = strings[4];
            // Each item is built as label, strings[1], comment, strings[4] and parsed with
            // Html.fromHtml. Index 0 is pay now, 1 is pay later and 2 is info, and these are the
            // indices AccountInfoDialogListener receives on a click.
            CharSequence acharsequence[] = new CharSequence[3];
            acharsequence[0] = Html.fromHtml((new StringBuilder()).append(s1).append(s7).append(s4).append(s8).toString());
            acharsequence[1] = Html.fromHtml((new StringBuilder()).append(s2).append(s7).append(s5).append(s8).toString());
            acharsequence[2] = Html.fromHtml((new StringBuilder()).append(s3).append(s7).append(s6).append(s8).toString());
            // setCancelable(false) stops back presses and outside taps from closing the dialog, so
            // the user has to pick one of the items.
            android.support.v7.app.AlertDialog.Builder builder = (new android.support.v7.app.AlertDialog.Builder(activity)).setCustomTitle(textview).setCancelable(false).setItems(acharsequence, accountinfodialoglistener);
            Dialog dialog = builder.create();
            // DismissTimeListener runs each time the dialog closes, including after an item is
            // chosen.
            dialog.setOnDismissListener(dismisstimelistener);
            obj = dialog;
        }
        return ((Dialog) (obj));
    }

    public static String paymentMessage() {
        DateFormat dateformat = DateFormat.getDateInstance(2);
        long l = ServiceExpiry.readStoredTime(strings[5]);
        return App.instance.getString(R.string.extension_payment, new Object[] {
                dateformat.format(Long.valueOf(l))
        });
    }

    public static Dialog rollbackDialog(Activity activity) {
        String s = rollbackMessage();
        return (new android.support.v7.app.AlertDialog.Builder(activity)).setMessage(s).setPositiveButton(R.string.ok, null).create();
    }

    public static String rollbackMessage() {
        DateFormat dateformat = DateFormat.getDateInstance(2);
        long l = ServiceExpiry.readStoredTime(strings[6]);
        return App.instance.getString(R.string.extension_rollback, new Object[] {
                dateformat.format(Long.valueOf(l))
        });
    }

    /**
     * Replaces the positive button's listener (-1 is DialogInterface.BUTTON_POSITIVE) and keeps
     * its current label. The dialog must already have built its views for getButton to return a
     * button.
     */
    public static void setDialogListener(Activity activity, AlertDialog alertdialog, boolean flag) {
        android.content.DialogInterface.OnClickListener onclicklistener = listenerFor(activity, flag);
        android.widget.Button button = alertdialog.getButton(-1);
        CharSequence charsequence = button.getText();
        alertdialog.setButton(-1, charsequence, onclicklistener);
    }

    /**
     * Builds a SoftwareExpiredActivity dialog with the too-old layout; cancelling it runs
     * CancelFinishListener for the activity.
     */
    public static Dialog softwareTooOldDialog(Activity activity) {
        Dialog dialog = new SoftwareExpiredActivity(activity, R.layout.software_too_old, activity);
        dialog.setOnCancelListener(new CancelFinishListener(activity));
        return dialog;
    }

    /**
     * s is the shown message, and s1 goes only to ConfirmDialogListener2, which runs on Unblock;
     * Cancel runs a NoOpDialogClickListener2.
     */
    public static Dialog unblockDialog(Activity activity, String s, String s1) {
        return (new android.support.v7.app.AlertDialog.Builder(activity)).setMessage(s).setPositiveButton(R.string.unblock, new ConfirmDialogListener2(activity, s1)).setNegativeButton(R.string.cancel, new NoOpDialogClickListener2()).create();
    }
}
