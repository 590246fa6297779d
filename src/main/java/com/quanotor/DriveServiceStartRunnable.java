/*
 * Background step that waits on a ConditionVariable, resets the drive service, then starts
 * GoogleDriveService with the pending phone number and the current user's jabber id as extras, and
 * finally unbinds the given ServiceConnection. Its log messages, intent action and extra keys all
 * come from the string table filled once when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.ConditionVariable;

import com.lanvedor.util.Log;
import com.quanotor.gdrive.GoogleDriveService;

import jo.yousef.whatsapp.yo;

class DriveServiceStartRunnable implements Runnable {
    final ChangeNumberHandler owner;
    final ConditionVariable ready;
    final ServiceConnection connection;
    /**
     * Six strings: indexes 0, 4 and 2 are log messages in run order, 5 is the intent action, and 1
     * and 3 are the extra keys.
     */
    private static final String[] decodedStrings;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int len = chars.length;
            for (int pos = 0; len > pos; pos++) {
                char ch = chars[pos];
                int key;
                // Each char is XORed with a key that cycles through five characters by position,
                // then the result goes through yo.ApplyYou and is interned.
                switch (pos % 5) {
                    case 0:
                        key = 'X';
                        break;
                    case 1:
                        key = 'a';
                        break;
                    case 2:
                        key = 'x';
                        break;
                    case 3:
                        key = 'M';
                        break;
                    default:
                        key = 'W';
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }
        decodedStrings = decoded;
    }

    DriveServiceStartRunnable(ChangeNumberHandler changeNumberHandler, ConditionVariable conditionVariable, ServiceConnection serviceConnection) {
        this.owner = changeNumberHandler;
        this.ready = conditionVariable;
        this.connection = serviceConnection;
    }

    public void run() {
        Log.i(decodedStrings[0]);
        // block() holds this thread until other code opens the condition variable and returns at
        // once if it is already open, so the reset and the start wait for that signal.
        this.ready.block();
        Log.i(decodedStrings[4]);
        ChangeNumber.getDriveService().reset();
        Log.i(decodedStrings[2]);
        Intent intent = new Intent(App.instance, GoogleDriveService.class);
        intent.setAction(decodedStrings[5]);
        // The number attached is whatever ChangeNumber holds as pending at this moment.
        intent.putExtra(decodedStrings[1], ChangeNumber.getPendingNumber());
        intent.putExtra(decodedStrings[3], App.currentUser.jabber_id);
        // A started service keeps running after its binding is released, so starting it before
        // unbinding keeps it alive.
        App.instance.startService(intent);
        App.instance.unbindService(this.connection);
    }
}
