/*
 * Dialog button listener that logs, clears the preferred-activity defaults recorded for a package
 * named in the string table, and then finishes the warning activity.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

class ClearDefaultAppListener implements DialogInterface.OnClickListener {
    private static final String[] strings;

    // decodes the string table
    static {
        // Two-slot version of the table decoding: the default branch fills slot 0, then step 0
        // fills slot 1 and publishes the array.
        String[] decoded = new String[2];
        String encoded = "";
        int step = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            // Same position-modulo-5 XOR scheme as the other tables, with this class's own five
            // keys.
            for (int pos = 0; chars.length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 13;
                        break;
                    default:
                        key = 101;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }

            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    decoded[index] = value;
                    strings = decoded;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    step = 0;
                    continue;
            }

            break;
        }
    }

    final SmsDefaultAppWarning warning;

    ClearDefaultAppListener(SmsDefaultAppWarning warning) {
        this.warning = warning;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        Log.i(ClearDefaultAppListener.strings[1]);
        // Clears the default-handler choices for the package in strings[0] before finishing, so
        // the warning screen closes once the defaults are cleared.
        this.warning.getPackageManager().clearPackagePreferredActivities(ClearDefaultAppListener.strings[0]);
        this.warning.finish();
    }
}
