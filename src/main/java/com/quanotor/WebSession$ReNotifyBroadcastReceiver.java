/*
 * Registers itself for one broadcast action guarded by a permission string, and on each broadcast
 * reads three boolean extras, disarms LocationShareManager's sensor and passes the extras to
 * App.setNotificationOptions. Missing extras default to true, true and false.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jo.yousef.whatsapp.yo;

public class WebSession$ReNotifyBroadcastReceiver extends BroadcastReceiver {
    private static final String[] strings =
            new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

    // XOR-decodes an obfuscated string and hands it to yo.ApplyYou
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    public void register(Context context) {
        // Only senders holding the permission named by strings[1] reach this receiver; the null
        // handler means onReceive runs on the main thread.
        context.registerReceiver(this, new IntentFilter(strings[0]), strings[1], null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean booleanExtra = intent.getBooleanExtra(strings[2], true);
        boolean booleanExtra2 = intent.getBooleanExtra(strings[3], true);
        boolean booleanExtra3 = intent.getBooleanExtra(strings[4], false);
        LocationShareManager.setSensorArmed(false);
        // The second argument is always false; the three extras fill the first, third and fourth
        // positions.
        App.setNotificationOptions(booleanExtra, false, booleanExtra2, booleanExtra3);
    }
}
