/*
 * Confirmation handler for leaving a group: on any dialog button it logs a fixed message and then
 * calls GroupChatInfo.leaveGroup for the bound screen. The message is built once, when the class
 * loads, by XOR-ing each character with a five-value repeating key and passing the result through
 * ApplyYou.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

class GroupExitListener implements DialogInterface.OnClickListener {

    final GroupChatInfo activity;
    
    private static final String logMessage;

    GroupExitListener(GroupChatInfo groupchatinfo) {
        activity = groupchatinfo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Logging comes first, so the entry is written even if leaveGroup throws.
        Log.i(logMessage);
        GroupChatInfo.leaveGroup(activity);
    }

    static {
        // XOR-decodes the stored string
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Index modulo 5 selects the key; for example, index 6 uses 68.
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        logMessage = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
