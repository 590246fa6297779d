/*
 * Handles a click on a Google Play services error dialog by starting that error's resolution flow
 * for the given activity and request code. It asks GooglePlayServicesUtil for a resolution
 * PendingIntent, wraps it in a ConnectionResult and starts it for a result. It logs an error with
 * the code when there is no intent or when the service's control flag is nonzero, and logs the
 * exception if sending the intent fails. Its two log prefixes are built once at class load.
 */
package com.quanotor.gdrive;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

final class PlayServicesErrorListener implements DialogInterface.OnClickListener {

    /**
     * Play services error code to resolve; it is also appended to the error log.
     */
    final int errorCode;
    final Activity activity;
    /**
     * Passed back to the activity's onActivityResult when the resolution flow finishes.
     */
    final int requestCode;

    PlayServicesErrorListener(int errorCode,Activity activity,int requestCode) {
        this.errorCode = errorCode;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            // getErrorPendingIntent returns null when the code has no resolution, which skips
            // straight to the error log.
            PendingIntent pendingIntent = GooglePlayServicesUtil.getErrorPendingIntent(errorCode, activity, requestCode);
            if (pendingIntent != null) {
                // Throws SendIntentException if the PendingIntent can no longer be sent; that is
                // caught below.
                new ConnectionResult(errorCode,pendingIntent).startResolutionForResult(activity, requestCode);
                // When GoogleDriveService.controlFlag is 0, a started resolution ends here. Any
                // other value falls through to the error log even though the resolution was
                // started.
                if (GoogleDriveService.controlFlag==0) {
                    return;
                }
            }
            // Concatenation appends the decimal code, for example the prefix followed by 9.
            Log.e(messages[0] + errorCode);
        } catch (IntentSender.SendIntentException e) {
            Log.logErrorWithCause(messages[1], e);
        }
    }

    private static final String[] messages;

    // Decodes the obfuscated log messages.
    static {
        // Makes two passes. The first pass, with i == -1, fills slot 0 and sets i to 0; the second
        // fills slot 1 and publishes the array. Each pass XORs the characters with a five-value
        // key chosen by index modulo 5, interns the result and applies yo.ApplyYou.
        String string = "";
        String[] decoded = new String[2];
        int i = -1;
        String[] decodedRef = decoded;
        int j = 0;
        while (true) {
            char[] c = string.toCharArray();
            int max = c.length;
            for (int index = 0; max > index; index++) {
                char ch = c[index];
                int randomNum;
                switch (index % 5) {
                    case 0:
                        randomNum = 12;
                        break;
                    case 1:
                        randomNum = 40;
                        break;
                    case 2:
                        randomNum = 27;
                        break;
                    case 3:
                        randomNum = 34;
                        break;
                    default:
                        randomNum = 4;
                        break;
                }
                c[index] = (char) (ch ^ randomNum);
            }
            String currMessage = new String(c).intern();
            currMessage = yo.ApplyYou(currMessage);
            switch (i) {
                case 0:
                    decodedRef[j] = currMessage;
                    messages = decoded;
                    break;
                default:
                    decodedRef[j] = currMessage;
                    j = 1;
                    decodedRef = decoded;
                    string = ("");
                    i = 0;
                    continue;
            }
            break;
        }

    }
}
