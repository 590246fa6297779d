/*
 * Posts error notifications. showErrorNotification builds one with a fixed headline, a fixed
 * title, the given text and a tap action that opens Main, and posts it under id 2. notifyError
 * appends a low-disk-space hint when App.getAvailableStorage reports under 10 MiB. notifyDiskFull
 * always states the free space. The log prefixes and the notification category come from a strings
 * table filled at class load.
 */
package com.lanvedor.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.Formatter;

import com.quanotor.App;
import com.quanotor.Main;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

public class ErrorNotifier {
    /**
     * Three entries: index 0 is the notification category, and 1 and 2 are log prefixes.
     */
    private static final String[] strings;

    public static void showErrorNotification(Context context, String str) {

            Log.i(strings[1]);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setCategory(strings[0]);
            // Priority 1 is NotificationCompat.PRIORITY_HIGH.
            builder.setPriority(1);
            String headline = context.getString(R.string.error_notification_headline);
            String title = context.getString(R.string.error_notification_title);
            builder.setSmallIcon(R.drawable.notifybar_error);
            builder.setTicker(headline);
            builder.setContentTitle(title);
            builder.setContentText(str);
            // 268435456 equals PendingIntent.FLAG_CANCEL_CURRENT, so an existing matching
            // PendingIntent is cancelled and replaced by this one.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, Main.class), 268435456));
            Notification notification = builder.getNotification();
            // Because the id is fixed at 2, a later error notification replaces this one instead
            // of stacking beside it.
            NotificationManagerCompat.from(context).notify(2, notification);

    }

    public static void notifyError(Context context, int i) {
        long availableStorage = App.getAvailableStorage();
        String str = null;
        // 10485760 bytes is 10 MiB. E.g. 5,242,880 bytes free is below it, so the formatted size
        // is logged and inserted into the low-disk hint.
        if (availableStorage < 10485760) {
            String formatFileSize = Formatter.formatFileSize(context, availableStorage);
            Log.i(strings[2] + formatFileSize);
            str = formatFileSize;

        }

        if (str != null) {
            showErrorNotification(context, context.getString(i) + " " + context.getString(R.string.error_possible_cause_is_low_disk_space, str));
            if (Log.bypassFlag == 0) {
                return;
            }
        }

        // Reached when at least 10 MiB is free, so only the message resource is shown.
        showErrorNotification(context, context.getString(i));
    }

    public static void notifyDiskFull(Context context) {
        // The free space is included whatever its size.
        showErrorNotification(context, context.getString(R.string.error_report_db_or_disk_is_full, Formatter.formatFileSize(context, App.getAvailableStorage())));
    }

    static {
        // Builds the three-slot table with the same per-slot decode steps as the other tables,
        // using its own five-value XOR key.
        String[] decoded = new String[3];
        String str = "";
        int i = -1;
        String[] target = decoded;
        int j = 0;
        while (true) {
            char[] arr = str.toCharArray();
            int k = arr.length;
            for (int i1 = 0; k > i1; i1++) {
                char c = arr[i1];
                int p = 0;
                switch (i1 % 5) {
                    case 0:
                        p = 60;
                        break;
                    case 1:
                        p = 49;
                        break;
                    case 2:
                        p = 17;
                        break;
                    case 3:
                        p = 63;
                        break;
                    default:
                        p = 100;
                        break;
                }
                arr[i1] = (char) (c ^ p);
            }
            String result = new String(arr);
            String ver = result.intern();
            String decr = yo.ApplyYou(ver);
            switch (i) {
                case 0:
                    target[j] = decr;
                    decoded = target;
                    i = 1;
                    j = 2;
                    str = "";
                    target = decoded;
                    continue;
                case 1:
                    target[j] = decr;
                    decoded = target;
                    break;
                default:
                    decoded[j] = decr;
                    i = 0;
                    j = 1;
                    str = "";
                    target = decoded;
                    continue;
            }
            break;
        }
        strings = decoded;
    }
}
