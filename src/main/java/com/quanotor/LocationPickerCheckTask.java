/*
 * Runs a check on a LocationPicker2. It flags the picker to force a location update. If a last
 * location is known and there is no search result yet, it starts a places search around that
 * location. If no location is known, or its accuracy is worse than 200 metres, it asks
 * LocationManager whether two providers are enabled and shows picker dialog 2 if either is off.
 * The service name and both provider names come from the static initializer.
 */
package com.quanotor;

import android.location.LocationManager;

class LocationPickerCheckTask implements Runnable {
    private static final String[] strings;
    final LocationPicker2 picker;

    static {
        // Makes three passes with masks 57, 66, 101, 36 and 67 by position mod 5. State goes -1,
        // 0, 1 and fills slots 0, 1 and 2; the pass taken with state 1 leaves the loop.
        String[] result = new String[3];
        String inputString = ""; int state = -1; String[] resultArray = result; int index = 0;
        decode_loop:
        while (true) {
            char[] chars = inputString.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                int value;
                char c = chars[i];
                switch (i % 5) {
                    case 0 -> value = 57;
                    case 1 -> value = 66;
                    case 2 -> value = 101;
                    case 3 -> value = 36;
                    default -> value = 67;
                }
                chars[i] = (char) (value ^ (int) c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0 -> {
                    resultArray[index] = decoded;
                    index = 2; resultArray = result; inputString = ""; state = 1;
                }
                case 1 -> {
                    resultArray[index] = decoded;
                    break decode_loop;
                }
                default -> {
                    resultArray[index] = decoded;
                    inputString = ""; index = 1; resultArray = result; state = 0;
                }
            }
        }
        strings = resultArray;
    }

    LocationPickerCheckTask(LocationPicker2 picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void run() {
        LocationPicker2.setForceLocationUpdate(this.picker, true);
        if(LocationPicker2.getLastLocationOf(this.picker) != null &&
           LocationPicker2.getSearchResult(this.picker) == null) {
            // The radius is the accuracy truncated to an int but never below 100, so 35.7 gives
            // 100 and 250.4 gives 250.
            int maxAccuracy = Math.max((int) LocationPicker2.getLastLocationOf(this.picker).getAccuracy(), 100);
            LocationPicker2.startPlacesSearch(this.picker, LocationPicker2.getLastLocationOf(this.picker), maxAccuracy, null, true);
        }

        // The null test comes first and short-circuits, so getAccuracy, which is in metres, is
        // only read when a location exists.
        if(LocationPicker2.getLastLocationOf(this.picker) == null || LocationPicker2.getLastLocationOf(this.picker).getAccuracy() > 200f) {
            LocationManager locManager = (LocationManager) this.picker.getSystemService(strings[0]);
            // The dialog appears when either provider is disabled, not only when both are.
            if(!locManager.isProviderEnabled(strings[1]) || !locManager.isProviderEnabled(strings[2])) {
                this.picker.showDialog(2);
            }
        }
    }
}
