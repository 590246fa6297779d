/*
 * Shows connection events on the home screen. A list change is described by ServiceExpiry, logged
 * after the tag and shown as message text. A state change is mapped through
 * PaymentStateMapping.ordinals. Case 1 picks a dialog by comparing its two values, cases 2 and 3
 * open the expiry dialog, and an unmapped event throws.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.ArrayList;

class HomeTransferCallback
extends ConnectionListener {
    private static final String logTag;
    final HomeActivity activity;

    static {
        // Decodes the log tag with a repeating five-step XOR key and then ApplyYou.
        char[] arrc = "".toCharArray();
        int n = arrc.length;
        for (int i = 0; n > i; ++i) {
            char c = arrc[i];
            char c2 = (char)(c ^ (i % 5 == 0 ? 122 : (i % 5 == 1 ? 72 : (i % 5 == 2 ? 1 : (i % 5 == 3 ? 86 : 1)))));
            arrc[i] = c2;
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
    }

    HomeTransferCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onListChanged(EventType eventType, long l, long l2, ArrayList arrayList) {
        String string = ServiceExpiry.describeServices(this.activity, arrayList);
        // The description is appended to the tag directly, with no separator.
        Log.i(logTag + string);
        this.activity.showMessageText(string);
    }

    @Override
    public void onStateChanged(EventType eventType, long l, long l2) {
        int n = App.debugFlag;
        System.currentTimeMillis();
        switch (PaymentStateMapping.ordinals[eventType.ordinal()]) {
            case 1: {
                // l below l2 shows dialog 119 and l above l2 shows dialog 121; equal values show
                // nothing.
                if (l < l2) {
                    this.activity.showDialog(119);
                    if (n == 0) return;
                }
                if (l <= l2) return;
                this.activity.showDialog(121);
                if (n == 0) return;
                // fall through
            }
            case 2: 
            case 3: {
                ServiceExpiry.showExpiryDialog(this.activity, l, l2);
                if (n == 0) return;
                // fall through
            }
            default: {
                // Any event whose ordinal does not map to 1, 2 or 3 ends here.
                throw new RuntimeException();
            }
        }
    }
}
