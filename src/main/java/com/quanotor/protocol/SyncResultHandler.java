/*
 * Matches a sync result against a table of pending entries. For each child of the strings[0] node
 * it reads an id, a timestamp, a type, an action and text. It removes that id from pending and
 * reports it to the session's event handler as an error, a name or a timed value, depending on the
 * action and type. Any ids still left in pending afterward had no result and are reported through
 * sendName. A final reportStatus(null) ends the sequence.
 */
package com.quanotor.protocol;

import java.util.Enumeration;
import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

class SyncResultHandler extends ResponseHandler {
    final ProtocolClient session;
    /**
     * The table passed to the constructor is changed in place: every id seen in the response is
     * removed, so the keys left afterward are the unanswered ones.
     */
    final Hashtable pending;
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    SyncResultHandler(ProtocolClient protocolClient, Hashtable hashtable) {
        this.session = protocolClient;
        this.pending = hashtable;
    }

    // XOR-decodes an obfuscated literal and passes it through yo.ApplyYou
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 69;
                    break;
                case 1:
                    k = 75;
                    break;
                case 2:
                    k = 89;
                    break;
                case 3:
                    k = 89;
                    break;
                default:
                    k = 46;
                    break;
            }
            cs[i] = (char) (k ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onStatus(int status) {
        ProtocolClient.getEventHandler(this.session).reportStatus(new Integer(status));
    }

    @Override
    public void onEntry(ProtocolTreeNode protocolTreeNode, String str) {
        int i = 0;
        boolean z = Packet.copied;
        ProtocolTreeNode child = protocolTreeNode.getChild(strings[0]);
        if (child != null && child.children != null) {
            while (i < child.children.length) {
                ProtocolTreeNode entry = child.children[i];
                ProtocolTreeNode.requireName(entry, strings[2]);
                String attribute = entry.getAttribute(strings[4]);
                String timestamp = entry.getAttribute("");
                long j = 0L;
                if (timestamp != null) {
                    try {
                        // Seconds become milliseconds, so 42 gives 42000; a missing or malformed
                        // value leaves 0.
                        j = Long.parseLong(timestamp) * 1000L;
                    } catch (NumberFormatException e) {
                    }
                }
                String type = entry.getAttribute(strings[8]);
                String action = entry.getAttribute(strings[6]);
                String data = entry.getDataString();
                // Removing the id before reporting it means the later loop over pending never
                // reports it a second time.
                this.pending.remove(attribute);
                // When the action equals strings[7], the id goes to sendError if the type is
                // strings[5], strings[3] or strings[1], and to sendName otherwise. Any other
                // action, including none, sends the timestamp and text through sendNamedLong.
                if (action != null && action.equals(strings[7])) {
                    boolean rejected = strings[5].equals(type) || strings[3].equals(type) || strings[1].equals(type);
                    if (rejected) {
                        ProtocolClient.getEventHandler(this.session).sendError(attribute);
                    }
                    // with the flag set, each step falls through to the next one
                    if (!rejected || z) {
                        ProtocolClient.getEventHandler(this.session).sendName(attribute);
                    }
                    if (z) {
                        ProtocolClient.getEventHandler(this.session).sendNamedLong(attribute, j, data);
                    }
                } else {
                    ProtocolClient.getEventHandler(this.session).sendNamedLong(attribute, j, data);
                }
                i++;
                if (z) {
                    break;
                }
            }
        }
        // This loop runs even when the response lacked the strings[0] node, in which case every
        // pending id is reported here.
        Enumeration keys = this.pending.keys();
        while (keys.hasMoreElements()) {
            ProtocolClient.getEventHandler(this.session).sendName((String) keys.nextElement());
            if (z) {
                break;
            }
        }
        // null is reported after all the per-id reports, so it always arrives last.
        ProtocolClient.getEventHandler(this.session).reportStatus(null);
    }
}
