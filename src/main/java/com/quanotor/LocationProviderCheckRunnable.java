/*
 * Provider check for the location picker. It marks the check as done, starts a place search around
 * the last fix when no places are loaded, and shows dialog 2 when the fix is missing or coarse and
 * either of two providers is off. The location service name and both provider names come from
 * three strings built once at class load with the same XOR-and-ApplyYou scheme used elsewhere.
 */
package com.quanotor;

import android.location.LocationManager;

import jo.yousef.whatsapp.yo;

class LocationProviderCheckRunnable implements Runnable {
    final LocationPicker picker;
    /**
     * Index 2 is the system service name, and indexes 0 and 1 are the provider names checked in
     * run.
     */
    private static final String[] decodedStrings;

    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int len = chars.length;
            for (int pos = 0; len > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 'H';
                        break;
                    case 1:
                        key = 'i';
                        break;
                    case 2:
                        key = '[';
                        break;
                    case 3:
                        key = '\u0011';
                        break;
                    default:
                        key = '@';
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }
        decodedStrings = decoded;
    }

    LocationProviderCheckRunnable(LocationPicker locationPicker) {
        this.picker = locationPicker;
    }

    public void run() {
        LocationPicker.setProviderChecked(this.picker, true);
        if (LocationPicker.getLastLocation(this.picker) != null && LocationPicker.getPlaces(this.picker) == null) {
            // The radius is the accuracy in meters truncated to an int, with a floor of 100; for
            // example, 42.7 gives 100 and 350.2 gives 350.
            int accuracyRounded = Math.max((int)(LocationPicker.getLastLocation(this.picker).getAccuracy()), 100);
            LocationPicker.searchPlaces(this.picker, LocationPicker.getLastLocation(this.picker), accuracyRounded, null, true);
        }

        // The provider check runs only when there is no fix or its accuracy is worse than 200
        // meters, so a precise fix never shows the dialog.
        if (LocationPicker.getLastLocation(this.picker) == null || LocationPicker.getLastLocation(this.picker).getAccuracy() > 200.0f) {
            LocationManager lm = (LocationManager) this.picker.getSystemService(decodedStrings[2]);
            // Both providers must be enabled to skip the dialog; either one being off shows it.
            if (!lm.isProviderEnabled(decodedStrings[0]) || !lm.isProviderEnabled(decodedStrings[1])) {
                this.picker.showDialog(2);
            }
        }
    }
}
