/*
 * Handles a choice in the account dialog (id 116) of the given activity. Depending on the chosen
 * item and on App.controlFlag, it opens AccountInfoActivity, sends a sync request through App, or
 * does both. Every branch of onClick ends by removing dialog 116, so no choice leaves the dialog
 * registered. With App.controlFlag at zero: item 0 opens the activity with the boolean extra set,
 * item 1 only sends the sync request, item 2 opens the activity without the extra, and any other
 * index only removes the dialog.
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class AccountInfoDialogListener implements DialogInterface.OnClickListener {
    /**
     * Name of the boolean extra that marks a launch from item 0. It is built once, when the class
     * loads.
     */
    private static final String extraKey;
    final Activity activity;

    // Decodes the obfuscated extra key.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each char is XORed with a key picked by its position modulo 5, so the key repeats every
        // five chars. The result goes through ApplyYou and is then interned.
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        extraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    AccountInfoDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read once, so every branch below tests the same value.
        int flag = App.controlFlag;
        Intent intent;
        switch (which) {
            case 0:
                intent = new Intent(this.activity, AccountInfoActivity.class);
                intent.putExtra(extraKey, true);
                this.activity.startActivity(intent);
                if (flag == 0) {
                    this.activity.removeDialog(116);
                    return;
                }
                App.sendSyncRequest();
                break;
            case 1:
                App.sendSyncRequest();
                if (flag == 0) {
                    this.activity.removeDialog(116);
                    return;
                }
                break;
            case 2:
                break;
            default:
                this.activity.removeDialog(116);
                return;
        }
        // Item 2 reaches this directly; items 0 and 1 reach it only when the flag is nonzero. This
        // launch carries no extra.
        intent = new Intent(this.activity, AccountInfoActivity.class);
        this.activity.startActivity(intent);
        this.activity.removeDialog(116);
    }
}
