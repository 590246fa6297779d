/*
 * Deletes stored data when its view is clicked: it shows a message through App.logToUi, deletes
 * one private file of the Advanced activity, then asks IntegrityGuard to delete install files. The
 * message and the file name both come from a two-entry string table built once by the static
 * initializer.
 */
package com.quanotor;

import android.view.View;

import jo.yousef.whatsapp.yo;

class CacheClearListener implements View.OnClickListener {
    private static final String[] strings;

    final Advanced activity;

    CacheClearListener(Advanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // strings[1] is the message shown to the user; strings[0] names the file removed by
        // Context.deleteFile, which only acts on the app's private files directory.
        App.logToUi(strings[1]);
        this.activity.deleteFile(strings[0]);
        IntegrityGuard.deleteInstallFiles();
    }

    static {
        // Each pass XORs every char with a key picked by its position modulo 5 (position 7 uses 7
        // % 5 = 2, key 47), passes the result through yo.ApplyYou and stores it; the first pass
        // fills slot 0, and the second fills slot 1 and publishes the array.
        String[] strings2 = new String[2];
        String string = "";
        String[] strings3 = strings2;
        int number = -1;
        while (true) {
            char[] charArray = string.toCharArray();
            int length = charArray.length;
            for (int i = 0; length > i; i++) {
                char c = charArray[i];
                char b = 0;
                switch (i % 5) {
                    case 0:
                        b = 65;
                        break;
                    case 1:
                        b = 127;
                        break;
                    case 2:
                        b = 47;
                        break;
                    case 3:
                        b = 45;
                        break;
                    default:
                        b = 39;
                        break;
                }
                charArray[i] = (char) (c ^ b);
            }
            String apply = yo.ApplyYou(new String(charArray).intern());
            switch (number) {
                case 0:
                    strings3[1] = apply;
                    strings = strings3;
                    break;
                default:
                    strings3[0] = apply;
                    number = 0;
                    string = "";
                    strings3 = strings2;
                    continue;
            }
            break;
        }
    }
}
