/*
 * Reacts to a dialog button by recording a check through UpdateChecker, starting an activity for
 * an intent built from a decoded action string and UpdateChecker's content URI, then removing
 * dialog 0 and finishing Main. The action string is decoded once, when the class loads, by a
 * five-key repeating XOR whose result passes through yo.ApplyYou.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

import jo.yousef.whatsapp.yo;

class MainRestartClickListener implements DialogInterface.OnClickListener {
    final Main main;
    private static final String intentAction =
            decode("");

    MainRestartClickListener(Main main) {
        this.main = main;
    }

    // XOR-decodes an obfuscated string and hands it to yo.ApplyYou
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so index 7 (7 % 5 = 2) uses 104; because XOR
            // undoes itself, running the loop on its own output gives back the input.
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        UpdateChecker.markChecked();
        this.main.startActivity(new Intent(intentAction,
                UpdateChecker.getContentUri()));
        this.main.removeDialog(0);
        this.main.finish();
    }
}
