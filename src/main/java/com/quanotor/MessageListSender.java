/*
 * Sends a list to a chat, then a follow-up carrying the request id and a static tag. The list is
 * built from the payload's candidate tokens, keeping each token that has a positive value in
 * LocationShareManager.expiryByKey. It is sent with the given mode, except that the mode becomes
 * 15 while location sharing is enabled. With location sharing enabled and debugMode zero, the list
 * sent is null. Both sends go to the same chat jid.
 */
package com.quanotor;

import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.ProtocolEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class MessageListSender implements Runnable {
    final int mode;
    final CallParams payload;
    final String chatJid;
    final String requestId;
    final ProtocolEventListener owner;
    /**
     * The tag attached to the follow-up send, set once in the static initializer.
     */
    private static final String tag;

    static {
        char[] chars = "".toCharArray();

        final int mask = 107;

        int i = 0;
        // Each character is XORed with a key chosen by position modulo 5, cycling through 82, 64,
        // 44, 107 and 2.
        while (i < chars.length) {
            int key;

            switch (i % 5) {

                default:
                    key = 2;
                    break;

                case 0:
                    key = 82;
                    break;

                case 1:
                    key = 64;
                    break;

                case 2:
                    key = 44;
                    break;

                case 3:
                    key = mask;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i = i + 1;
        }
        String interned = new String(chars).intern();
        tag = jo.yousef.whatsapp.yo.ApplyYou(interned);
    }

    MessageListSender(ProtocolEventListener owner,
            int mode, CallParams group, String to, String broadcastId) {
        this.owner = owner;
        this.mode = mode;
        this.payload = group;
        this.chatJid = to;
        this.requestId = broadcastId;
    }

    @Override
    public void run() {
        // Read once, so both checks below see the same value.
        final int debugMode = App.debugMode;
        int listMode = this.mode;
        List<CallParams> contacts;

        if (LocationShareManager.locationEnabled) {
            listMode = 15;
        }
        if (LocationShareManager.locationEnabled && debugMode == 0) {
            contacts = null;
        } else {
            // The capacity equals the candidate count. Each kept token becomes localJid and its
            // stored value becomes port. For example, tokens a and b stored with 30 and 0 give one
            // entry, a with port 30.
            contacts = new ArrayList<CallParams>(this.payload.candidates.size());
            for (String contactToken : (Vector<String>) this.payload.candidates) {
                Integer stored = (Integer) LocationShareManager.expiryByKey.get(contactToken);
                // A token with no stored value, or with a value of zero or below, is skipped.
                if (stored != null && stored > 0) {
                    CallParams entry = new CallParams();
                    entry.localJid = contactToken;
                    entry.port = stored;
                    contacts.add(entry);
                }
                // With debugMode non-zero, only the first candidate is examined.
                if (debugMode != 0) {
                    break;
                }
            }
        }
        // The list is sent before the tagged follow-up.
        App.sendListWithType(this.chatJid, contacts, listMode);
        App.sendWithSender(this.chatJid, this.requestId, tag);
    }
}
