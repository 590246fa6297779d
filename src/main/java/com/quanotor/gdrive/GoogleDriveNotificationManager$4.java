/*
 * Broadcast receiver bound to a DriveNotificationManager that, on receipt, logs a fixed message,
 * triggers GoogleDriveService.handleThirdNotificationAction, unregisters itself via the owner's
 * context and cancels notification 8.
 */
package com.quanotor.gdrive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class GoogleDriveNotificationManager$4 extends BroadcastReceiver
{
    private static final String message;
    final DriveNotificationManager owner;
    
    static {
        // XOR-decode the embedded log message, then pass it through ApplyYou
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            char c2;
            // Each position uses key i % 5, so index 3 takes case 3 and index 8 takes it again.
            switch (i % 5) {
                case 0: {
                    c2 = 'H';
                    break;
                }
                case 1: {
                    c2 = '\u0011';
                    break;
                }
                case 2: {
                    c2 = '\u0017';
                    break;
                }
                case 3: {
                    c2 = '^';
                    break;
                }
                default: {
                    c2 = '\u0012';
                    break;
                }
            }
            charArray[i] = (char)(c ^ c2);
        }
        message = yo.ApplyYou((new String(charArray)).intern());
    }
    
    GoogleDriveNotificationManager$4(final DriveNotificationManager owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i(GoogleDriveNotificationManager$4.message);
        GoogleDriveService.handleThirdNotificationAction();
        // Called before the cancel, so the receiver is detached even though the notification is
        // removed afterwards; an unregistered receiver makes this throw IllegalArgumentException.
        DriveNotificationManager.getContext(this.owner).unregisterReceiver(this);
        // Id 8 matches the other action receivers, so the notification disappears whichever action
        // fired.
        DriveNotificationManager.getNotificationManager(this.owner).cancel(8);
    }
}
