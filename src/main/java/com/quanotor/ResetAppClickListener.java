/*
 * Dialog button handler for a ListChatInfo screen. It logs a fixed message, passes the contact's
 * contactKey to App.retainName and then to App.sendStatusUpdate, and starts the home activity. The
 * static initializer builds the log text by XORing each character with one of five keys, chosen by
 * position modulo 5.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvedor.util.Log;

class ResetAppClickListener implements DialogInterface.OnClickListener {
    private static final String logTag;

    final ListChatInfo listChatInfo;

    ResetAppClickListener(ListChatInfo listChatInfo) {
        this.listChatInfo = listChatInfo;
    }

    static {
        // Decodes the obfuscated log message.
        char[] chars = "".toCharArray();
        // Each character is XORed with the key for i % 5; for example, i = 6 uses key 45.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(logTag);
        App.retainName(ListChatInfo.getContact(listChatInfo).contactKey);
        App.sendStatusUpdate(ListChatInfo.getContact(listChatInfo).contactKey);
        // 603979776 is 0x24000000, FLAG_ACTIVITY_CLEAR_TOP together with FLAG_ACTIVITY_SINGLE_TOP,
        // so an existing home activity is brought forward instead of a new one being stacked.
        Intent intent = (new Intent(App.instance.getApplicationContext(), Main.getHomeActivityClass())).addFlags(603979776);
        listChatInfo.startActivity(intent);
    }
}
