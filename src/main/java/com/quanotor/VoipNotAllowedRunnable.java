/*
 * Opens the screen shown when a call is not allowed. It builds an intent for
 * VoipNotAllowedActivity that carries the phone number and the reason code, and starts it from the
 * voice service held by the callback. The two extra key strings are computed once, when the class
 * loads, and must match what VoipNotAllowedActivity reads.
 */
package com.quanotor;

import android.content.Intent;

class VoipNotAllowedRunnable
implements Runnable {
    /**
     * Two entries, filled in index order by the static block; index 1 holds the number key and
     * index 0 the reason key.
     */
    private static final String[] extraKeys;
    final VoiceService.VoiceServiceEventCallback callback;
    final String number;
    final int reason;

    // Decodes the masked extra keys.
    static {
        String[] stringArray;
        String string = "";
        int n2 = -1;
        String[] stringArray2 = stringArray = new String[2];
        int n3 = 0;
        do {
            char[] cArray = string.toCharArray();
            int n4 = cArray.length;
            int n5 = 0;
            while (n4 > n5) {
                char c2 = cArray[n5];
                int n6 = n5 % 5;
                // Each char is XORed with one of five constants, picked by its index modulo 5.
                int n7 = n6 != 0 ? (n6 != 1 ? (n6 != 2 ? (n6 != 3 ? 75 : 44) : 13) : 5) : 93;
                cArray[n5] = (char)(c2 ^ n7);
                ++n5;
            }
            String string2 = jo.yousef.whatsapp.yo.ApplyYou(new String(cArray).intern());
            // Two passes: the default state stores index 0, then case 0 stores index 1 and
            // publishes the array.
            switch (n2) {
                default: {
                    stringArray[n3] = string2;
                    string = "";
                    n2 = 0;
                    stringArray = stringArray2;
                    n3 = 1;
                    continue;
                }
                case 0: {
                    stringArray[n3] = string2;
                    extraKeys = stringArray2;
                }
            }
            break;
        } while (true);
    }

    VoipNotAllowedRunnable(VoiceService.VoiceServiceEventCallback voiceService$VoiceServiceEventCallback, String string, int n2) {
        this.callback = voiceService$VoiceServiceEventCallback;
        this.number = string;
        this.reason = n2;
    }

    @Override
    public void run() {
        Intent intent = new Intent(App.instance, VoipNotAllowedActivity.class);
        intent.putExtra(extraKeys[1], this.number);
        intent.putExtra(extraKeys[0], this.reason);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Android requires it when an activity is
        // started from a Service rather than an Activity.
        intent.setFlags(268435456);
        this.callback.service.startActivity(intent);
    }
}
