/*
 * Relays connection events to AccountInfoActivity's handler so the activity can react to them. A
 * list change becomes message 11, carrying the text that ServiceExpiry.describeServices builds
 * from the list. A state change is logged with the current time, mapped through
 * PaymentStateMapping.ordinals and handled by its case. It then sends message 5 unless the event
 * maps to no known case.
 */
package com.quanotor;

import android.os.Message;

import com.lanvedor.util.Log;

import java.util.ArrayList;

class AccountInfoTransferCallback extends ConnectionListener {
    /**
     * Log tag set once in the static block below and shared by every instance.
     */
    private static final String logTag;
    final AccountInfoActivity activity;

    static {
        // Each char is XORed with a key that repeats every five positions, and the result is
        // passed through ApplyYou.
        char[] arrc = "".toCharArray();
        int n = arrc.length;
        for (int i = 0; n > i; ++i) {
            char c = arrc[i];
            char c2 = (char)(c ^ (i % 5 == 0 ? 3 : (i % 5 == 1 ? 61 : (i % 5 == 2 ? 16 : (i % 5 == 3 ? 42 : 5)))));
            arrc[i] = c2;
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
    }

    AccountInfoTransferCallback(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    @Override
    public void onListChanged(EventType eventType, long l, long l2, ArrayList arrayList) {
        // The text is built here, on the calling thread; only the finished string is handed to the
        // handler.
        String string = ServiceExpiry.describeServices(this.activity, arrayList);
        Message message = AccountInfoActivity.getHandler(this.activity).obtainMessage(11, (Object)string);
        AccountInfoActivity.getHandler(this.activity).sendMessage(message);
    }

    /**
     * With App.debugFlag at zero, each case ends at its break and control reaches the message 5
     * send below the switch.
     */
    @Override
    public void onStateChanged(EventType eventType, long l, long l2) {
        int n = App.debugFlag;
        long l3 = System.currentTimeMillis();
        Log.logInfoFormatted(logTag, null, new Object[]{eventType, l, l2, l3});
        // The table turns the enum ordinal into a case number; any ordinal that maps to none of 1,
        // 2 or 3 reaches the default and throws.
        switch (PaymentStateMapping.ordinals[eventType.ordinal()]) {
            case 1: {
                // Case 1 with l below l2 sends message 9, and with l above l2 shows the expiry
                // dialog; when l equals l2 nothing is done before message 5.
                if (l < l2) {
                    AccountInfoActivity.getHandler(this.activity).sendEmptyMessage(9);
                    if (n == 0) break;
                }
                if (l <= l2) break;
                ServiceExpiry.showExpiryDialog(this.activity, l, l2);
                if (n == 0) break;
                // fall through
            }
            case 2: 
            case 3: {
                ServiceExpiry.showExpiryDialog(this.activity, l, l2);
                if (n == 0) break;
                // fall through
            }
            default: {
                throw new RuntimeException();
            }
        }
        // Reached after every case that does not throw.
        AccountInfoActivity.getHandler(this.activity).sendEmptyMessage(5);
    }
}
