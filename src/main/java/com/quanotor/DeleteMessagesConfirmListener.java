/*
 * Handles confirmation of a delete-messages dialog. On click it removes the dialog by its request
 * code, saves the checkbox state to shared preferences when it differs from the state the dialog
 * opened with, passes the messages and that flag to App.sendCollection, shows a toast for the
 * count and then notifies the callback. The preference file name and key are the two strings built
 * in the static initializer.
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import java.util.Collection;

final class DeleteMessagesConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Index 0 names the SharedPreferences file and index 1 the boolean key written in onClick.
     */
    private static final String[] prefKeys;

    static {
        String[] keys = new String[2];
        String encoded = "";
        int xorKey = -1;
        String[] keysRef = keys;
        int decodedIndex = 0;
        // The loop runs twice: the first pass (xorKey -1) fills slot 0 and moves to slot 1 with
        // xorKey 0; the second fills slot 1 and breaks. Each character is XORed with a mask
        // cycling over five positions before the ApplyYou call.
        while (true) {
            char[] chars = encoded.toCharArray();
            int len = chars.length;
            for (int i = 0; len > i; i++) {
                char ch = chars[i];
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[i] = (char) (mask ^ ch);
            }
            String decodedRef = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (xorKey) {
                case 0:
                    keysRef[decodedIndex] = decodedRef;
                    break;
                default:
                    keysRef[decodedIndex] = decodedRef;
                    decodedIndex = 1;
                    keysRef = keys;
                    encoded = "";
                    xorKey = 0;
                    continue;
            }
            break;
        }
        prefKeys = keys;
    }

    final DeleteCallback callback;
    final boolean initialChecked;
    final Activity activity;
    final int requestCode;
    final CheckBox checkBox;
    final Collection messages;

    DeleteMessagesConfirmListener(final Activity activity, final int requestCode, final CheckBox checkBox, final boolean initialChecked, final Collection messages, final DeleteCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.checkBox = checkBox;
        this.initialChecked = initialChecked;
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.removeDialog(requestCode);
        // A missing checkbox counts as unchecked, so with a null checkBox and initialChecked true
        // the preference is rewritten as false.
        boolean newChecked = checkBox != null && checkBox.isChecked();
        if (newChecked != initialChecked) {
            App.instance.getSharedPreferences(prefKeys[0], 0).edit().putBoolean(prefKeys[1], newChecked).commit();
        }
        App.sendCollection(messages, newChecked);
        // One message gives the singular toast; more give the plural text, e.g. 3 selects the
        // quantity string for 3 and formats it with 3.
        if (messages.size() == 1) {
            App.showToast(activity.getBaseContext(), R.string.message_deleted, 0);
            if (App.debugFlag != 0) {
                App.showCenteredToast(activity.getBaseContext(), String.format(App.resourceManager.getQuantityText(R.plurals.messages_deleted, messages.size()), new Object[]{Integer.valueOf(messages.size())}), 0);
            }
        } else {
            App.showCenteredToast(activity.getBaseContext(), String.format(App.resourceManager.getQuantityText(R.plurals.messages_deleted, messages.size()), new Object[]{Integer.valueOf(messages.size())}), 0);
        }
        callback.onDeleted();
    }
}
