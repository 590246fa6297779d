/*
 * Runnable that builds a CallParams message for a contact and sends it to a JID, followed by a
 * text. It looks up the contact by the request's token and copies the contact key. When the custom
 * label parses as a long, that number becomes the duration. It then adds one candidate CallParams
 * for each labeled flag entry of the contact's chat.
 */
package com.quanotor;

import android.text.TextUtils;

import com.lanvedor.util.Log;
import com.quanotor.protocol.ProtocolEventListener;

import java.util.Collection;
import java.util.Vector;

class ContactSyncRunnable2 implements Runnable {
    /**
     * Index 0 prefixes the log line for an unparsable custom label; index 1 is passed as the third
     * argument of sendWithSender.
     */
    private static final String[] syncTags;
    final ProtocolEventListener owner;
    final com.quanotor.protocol.CallParams request;
    final String jid;
    final int flags;
    final String text;

    static {
        String[] strings = new String[2];
        String str = "";
        // Two passes: state -1 fills slot 0, and state 0 fills slot 1 and exits. Keys cycle
        // through 45, 43, 61, 31, 118 by position modulo 5.
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 43;
                        break;
                    case 2:
                        key = 61;
                        break;
                    case 3:
                        key = 31;
                        break;
                    default:
                        key = 118;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    str = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        syncTags = strings;
    }

    ContactSyncRunnable2(ProtocolEventListener owner, com.quanotor.protocol.CallParams request, String jid, int flags, String text) {
        this.owner = owner;
        this.request = request;
        this.jid = jid;
        this.flags = flags;
        this.text = text;
    }

    public void run() {
        int debugFlag = App.debugFlag;
        com.quanotor.protocol.CallParams maxvocabs = new com.quanotor.protocol.CallParams();
        Contact contact = App.contactStore.getContact(this.request.token);
        // Token and duration are set only for a known contact with a non-empty custom label;
        // otherwise they keep their CallParams defaults.
        if (contact != null && !TextUtils.isEmpty(contact.customLabel)) {
            maxvocabs.token = contact.contactKey;
            try {
                // For example, a custom label of "120" gives a duration of 120, while a label such
                // as "abc" is logged and the duration keeps its default.
                maxvocabs.duration = Long.parseLong(contact.customLabel);
            } catch (NumberFormatException e) {
                Log.e(syncTags[0] + contact.customLabel + " " + e);
            }
        }
        Collection<LabeledFlags> passws = JidUtils.getChat(contact.contactKey).getEntries();
        // Capacity matches the entry count. Each entry becomes a candidate whose token is the
        // entry name and whose isVideo is the entry's enabled flag.
        maxvocabs.candidates = new Vector(passws.size());
        for (LabeledFlags name : passws) {
            com.quanotor.protocol.CallParams call = new com.quanotor.protocol.CallParams();
            call.token = name.name;
            call.isVideo = name.enabled;
            maxvocabs.candidates.add(call);
            if (debugFlag != 0) {
                break;
            }
        }
        // The listed params are sent first and the text second, with the decoded tag as the sender
        // argument.
        App.sendListed(this.jid, maxvocabs, this.flags);
        App.sendWithSender(this.jid, this.text, syncTags[1]);
    }
}
