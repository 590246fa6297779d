/*
 * Turns connection status events into UI on a Conversation. onStateChanged compares expiration
 * with nextCheck to pick a dialog, or hands both values to ServiceExpiry.showExpiryDialog for
 * payment and extension events. onListChanged logs a description of the service list and shows it
 * as status text. Any event type outside the three handled ones throws RuntimeException.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.ArrayList;

class ConversationStatusListener extends ConnectionListener {
    private static final String logTag;
    final Conversation conversation;

    ConversationStatusListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onStateChanged(EventType event, long expiration, long nextCheck) {
        int flag = App.debugFlag;
        System.currentTimeMillis();
        switch (event) {
            case WHATSAPP_INITIATED:
                // With flag 0, each outcome returns at once: expiration below nextCheck shows
                // dialog 119, above shows 121, and equal shows nothing. For example, expiration 5
                // and nextCheck 10 gives dialog 119.
                if (expiration < nextCheck) {
                    this.conversation.showDialog(119);
                    if (flag == 0) {
                        return;
                    }
                }
                if (expiration > nextCheck) {
                    this.conversation.showDialog(121);
                    if (flag != 0) {
                        break;
                    }
                }
                return;
            // Both events share one path that passes the raw expiration and nextCheck to
            // ServiceExpiry.
            case PAYMENT_COMPLETED:
            case EXTENSION_REQUESTED:
                break;
            default:
                throw new RuntimeException();
        }
        ServiceExpiry.showExpiryDialog(this.conversation, expiration, nextCheck);
        if (flag != 0) {
            throw new RuntimeException();
        }
    }

    @Override
    public void onListChanged(EventType event, long expiration, long nextCheck, ArrayList services) {
        // The same description string is both logged, prefixed with logTag, and displayed.
        String desc = ServiceExpiry.describeServices(this.conversation, services);
        Log.i(logTag + desc);
        this.conversation.showStatusText(desc);
    }

    static {
        // Builds logTag once at class load by XORing with keys 38, 99, 27, 5, 13, chosen by index
        // mod 5.
        char[] chars = "".toCharArray();
        int size = chars.length;
        int i = 0;
        while (size > i) {
            char c = chars[i];
            int c2;
            switch (i % 5) {
                case 0:
                    c2 = 38;
                    break;
                case 1:
                    c2 = 99;
                    break;
                case 2:
                    c2 = 27;
                    break;
                case 3:
                    c2 = 5;
                    break;
                default:
                    c2 = 13;
                    break;
            }
            chars[i] = (char) (c2 ^ c);
            i++;
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
