/*
 * Confirm-button listener for the location picker. It takes the overlay's last fix and drops it
 * when the accuracy radius is over 200 metres. If the picker has a chat jid, it sends the location
 * as a message and closes. Otherwise it returns the location to the caller as a result extra and
 * closes.
 */
package com.quanotor;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import jo.yousef.whatsapp.yo;

class LocationPickerConfirmListener implements View.OnClickListener {

    private static final String LOCATION_EXTRA_KEY;

    static {
        // Decodes the result extra key once: each char is XORed with a key chosen by its position
        // modulo 5, then passed through yo.ApplyYou and interned.
        char chars[] = "".toCharArray();
        for (int i = 0, length = chars.length; length > i; i++) {
            int k = i % 5;
            int key;
            char c = chars[i];
            switch (k) {

                default:
                    key = 109;
                    break;

                case 0:
                    key = 74;
                    break;

                case 1:
                    key = 105;
                    break;

                case 2:
                    key = 81;
                    break;

                case 3:
                    key = 1;
                    break;
            }
            chars[i] = (char) ((int) c ^ key);
        }
        LOCATION_EXTRA_KEY = yo.ApplyYou(new String(chars).intern());
    }

    final LocationPicker picker;

    LocationPickerConfirmListener(LocationPicker picker) {
        this.picker = picker;
    }

    public void onClick(View view) {
        // getLastFix may be null when no fix exists yet; the accuracy check guards against that
        // before reading getAccuracy.
        Location loc = LocationPicker.getLocationOverlay(picker).getLastFix();
        // getAccuracy is a radius in metres, so a fix of 250 m becomes null while 150 m is kept. A
        // null fix is still passed on, and both paths below must handle it.
        if (loc != null && loc.getAccuracy() > 200F)
            loc = null;
        
        if (LocationPicker.getChatJid(picker) != null)
        {
            App.sendLocationMessage(picker, LocationPicker.getChatJid(picker), loc);
            // With App.debugFlag zero the picker sends and closes here, and no activity result is
            // set.
            if (App.debugFlag == 0) {
                picker.finish();
                return;
            }
        }
        Intent intent = new Intent();
        // The extra may hold null when the fix was missing or too coarse.
        intent.putExtra(LOCATION_EXTRA_KEY, loc);
        // -1 is Activity.RESULT_OK.
        picker.setResult(-1, intent);
        picker.finish();
    }
}
