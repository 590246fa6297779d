/*
 * Handles a dialog button that starts an activity for the intent action decoded in the static
 * block, using request code 0. It then removes the picker's dialog 2.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener
implements DialogInterface.OnClickListener {
    private static final String intentAction;
    final LocationPicker picker;

    static {
        char[] arrc = "".toCharArray();
        int n = arrc.length;
        for (int i = 0; n > i; ++i) {
            char c = arrc[i];
            // Five-step repeating XOR key, then ApplyYou, gives the action string.
            char c2 = (char)(c ^ (i % 5 == 0 ? 53 : (i % 5 == 1 ? 97 : (i % 5 == 2 ? 71 : (i % 5 == 3 ? 20 : 81)))));
            arrc[i] = c2;
        }
        intentAction = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
    }

    LocationSettingsClickListener(LocationPicker locationPicker) {
        this.picker = locationPicker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.picker.startActivityForResult(new Intent(intentAction), 0);
        // removeDialog also discards the saved dialog, so the next showDialog(2) creates it again.
        this.picker.removeDialog(2);
    }
}
