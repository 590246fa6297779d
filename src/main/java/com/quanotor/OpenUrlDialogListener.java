/*
 * Dialog click listener that, on any button, removes dialog 109 from ChangeNumber and starts an
 * activity. The Intent's action and data URI come from a two-entry table decoded when the class
 * loads. Entry 1 is the Intent action and entry 0 is parsed as the URI, so their order in the
 * table matters.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    final ChangeNumber changeNumber;
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        // Two slots, each filled in index order by an identical decode pass.
        String[] stringDeobfuscated = new String[2];
        String stringObfuscated = "";
        char[] stringObfuscatedChars = stringObfuscated.toCharArray();
        int length = stringObfuscatedChars.length;
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            // The key depends on position mod 5: 122, 38, 67, 42, 59. For example, position 8
            // gives 8 % 5 = 3, so the key is 42.
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 122;
                break;
            case 1:
                stringObfuscatedChar ^= 38;
                break;
            case 2:
                stringObfuscatedChar ^= 67;
                break;
            case 3:
                stringObfuscatedChar ^= 42;
                break;
            default:
                stringObfuscatedChar ^= 59;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        stringObfuscated = (new String(stringObfuscatedChars)).intern();
        stringDeobfuscated[0] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
        // The second pass resets the buffer and restarts the key cycle at index 0.
        stringObfuscated = "";
        stringObfuscatedChars = stringObfuscated.toCharArray();
        length = stringObfuscatedChars.length;
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 122;
                break;
            case 1:
                stringObfuscatedChar ^= 38;
                break;
            case 2:
                stringObfuscatedChar ^= 67;
                break;
            case 3:
                stringObfuscatedChar ^= 42;
                break;
            default:
                stringObfuscatedChar ^= 59;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        stringObfuscated = (new String(stringObfuscatedChars)).intern();
        stringDeobfuscated[1] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);

        strings = stringDeobfuscated;
    }

    OpenUrlDialogListener(final ChangeNumber changeNumber) {
        this.changeNumber = changeNumber;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The dialog is removed before the activity starts. The which argument is not read, so
        // every button does the same thing.
        changeNumber.removeDialog(109);
        // Uri.parse performs no validation, so entry 0 is used exactly as given.
        final Intent openUrlIntent = new Intent(strings[1], Uri.parse(strings[0]));
        // startActivity throws ActivityNotFoundException when no activity handles the intent, and
        // nothing here catches it.
        changeNumber.startActivity(openUrlIntent);
    }
}
