/*
 * Runnable that unregisters the popup's proximity listener and logs the auto-hide value against
 * the sensor's maximum range. It acquires the wake lock when that value is at least 5 or equals
 * the range, and also when no proximity sensor exists. Its three log strings are built once by the
 * static initializer.
 */
package com.quanotor.notification;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class ProximityCheckTask implements Runnable {

    final PopupNotification notification;

    ProximityCheckTask(final PopupNotification notification){
        this.notification = notification;
    }

    /**
     * Three strings filled by the static initializer and used only as log text in run.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated strings
    static {
        String[] decoded = new String[3];
        String s = "";

        /*
         * Loop control.
         */
        int i = -1;
        String[] target = decoded;
        int j = 0;

        decoding:
        while (true) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            for (int c = 0; c < length; c++) {
                char ch = chars[c];

                int key;
                // Each character is XORed with a key chosen by its index modulo 5, so the key
                // pattern repeats every five characters; index 7 uses the same key as index 2.
                switch (c % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[c] = (char) (key ^ ch);
            }
            String value = yo.ApplyYou(new String(chars).intern());

            /*
             * String assigning.
             */
            switch (i) {
                default:
                    target[j] = value;
                    s = "";
                    j = 1;
                    target = decoded;
                    i = 0;
                    break;

                case 0:
                    target[j] = value;
                    j = 2;
                    target = decoded;
                    s = "";
                    i = 1;
                    break;

                case 1:
                    target[j] = value;
                    break decoding;
            }
        }
        strings = decoded;
    }


    @Override
    public void run() {
        // The listener is unregistered and the field cleared before any wake-lock decision.
        if (PopupNotification.getProximityListener(this.notification) != null) {
            PopupNotification.getSensorManager(this.notification).unregisterListener(PopupNotification.getProximityListener(this.notification));
        }
        PopupNotification.setProximityListener(this.notification, null);
        if (PopupNotification.getProximitySensor(this.notification) != null) {
            Log.i(strings[0] + PopupNotification.getAutoHideSeconds(this.notification) + strings[2] + PopupNotification.getProximitySensor(this.notification).getMaximumRange());
            // Returns without the wake lock unless the value is at least 5 or exactly the maximum
            // range; a value of 3 with a range of 5 returns, and 5 acquires.
            if (!(PopupNotification.getAutoHideSeconds(this.notification) >= 5.0F) && (PopupNotification.getAutoHideSeconds(this.notification) != PopupNotification.getProximitySensor(this.notification).getMaximumRange())) {
                return;
            }
            PopupNotification.acquireWakeLockOf(this.notification);
            if (!PopupNotification.alternateMode) {
                return;
            }
        }
        // This point is reached when there is no proximity sensor, or in alternate mode after the
        // acquire above.
        Log.i(strings[1]);
        PopupNotification.acquireWakeLockOf(this.notification);
    }
}
