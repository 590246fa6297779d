/*
 * Answers a protocol request about a message's per-recipient media status. It finds the message
 * and its status tracker by a key built from the request's token and call id, builds a CallParams
 * reply with AccessEntry records for each recipient, and sends it with App.sendListed. A missing
 * token or call id gives status 400, and a missing message or tracker gives 404. Every path ends
 * with App.sendWithSender for the payload and log tag.
 */
package com.quanotor;

import com.quanotor.protocol.ProtocolEventListener;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

class SendMediaTask implements Runnable {

    /**
     * Computed at class load by a per-position XOR key cycle of 49, 40, 1, 69, 41, followed by
     * ApplyYou.
     */
    private static final String logTag;

    static {
        char[] array = "".toCharArray();
        for (int j = 0, u = array.length; u > j; j++) {
            char c = array[j];
            switch (j % 5) {
                case 0:
                    c = (char) (c ^ 49);
                    break;
                case 1:
                    c = (char) (c ^ 40);
                    break;
                case 2:
                    c = (char) (c ^ 1);
                    break;
                case 3:
                    c = (char) (c ^ 69);
                    break;
                case 4:
                    c = (char) (c ^ 41);
                    break;
            }

            array[j] = c;
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(array).intern());
    }

    final ProtocolEventListener owner;
    final com.quanotor.protocol.CallParams message;
    final String jid;
    final int requestId;
    final String payload;

    SendMediaTask(ProtocolEventListener protocolEventListener, com.quanotor.protocol.CallParams request, String jid, int requestId, String payload) {
        owner = protocolEventListener;
        message = request;
        this.jid = jid;
        this.requestId = requestId;
        this.payload = payload;
    }

    @Override
    public void run() {
        int flag = App.debugFlag;
        if (message.token != null && message.callId != null) {
            // The same key serves both lookups, so the message and the tracker refer to one
            // message.
            com.quanotor.protocol.MessageKey key = new com.quanotor.protocol.MessageKey(message.token, true, message.callId);
            com.quanotor.protocol.Packet chatMessage = App.messageSender.findMessage(key);
            ContactStatusTracker tracker = (ContactStatusTracker) App.messageSender.findTracker(key);
            if (tracker != null && chatMessage != null) {
                // A token counts as a group if either JidUtils or Contact says so.
                boolean isGroupCall = JidUtils.isGroupJid(message.token) || Contact.isGroupOrBroadcastJid(message.token);
                com.quanotor.protocol.CallParams reply = new com.quanotor.protocol.CallParams();
                // Group replies carry the message's retries as callType; others use 1.
                reply.callType = isGroupCall ? chatMessage.retries : 1;
                // The capacity is the recipient count, though one recipient may add up to three
                // entries.
                reply.candidates = new Vector(tracker.statuses.size());
                for (Map.Entry entry : (Set<Map.Entry>) tracker.statuses.entrySet()) {
                    MediaCounts counts = (MediaCounts) entry.getValue();
                    // E.g. a non-group recipient with type 8 falls through all three cases and
                    // adds codes 4, 3 and 2, while a group recipient with type 8 adds only code 4;
                    // type 4 adds nothing.
                    int type = counts.getPreferredType();
                    // a higher type also adds the lower ones, for groups only the preferred one
                    switch (type) {
                        case 8:
                            reply.candidates.add(new com.quanotor.protocol.AccessEntry((String) entry.getKey(), 4, counts.getBytesForType(8)));
                        case 13:
                            if (13 == type || !isGroupCall) {
                                // getBytesForType falls back to other types, so an entry can carry
                                // another type's byte count when its own is zero.
                                reply.candidates.add(new com.quanotor.protocol.AccessEntry((String) entry.getKey(), 3, counts.getBytesForType(13)));
                            }
                        case 5:
                            if (5 == type || !isGroupCall) {
                                reply.candidates.add(new com.quanotor.protocol.AccessEntry((String) entry.getKey(), 2, counts.getBytesForType(5)));
                            }
                            break;
                        default:
                            break;
                    }
                    // With App.debugFlag set, only the first recipient is listed.
                    if (flag != 0) {
                        break;
                    }
                }
                App.sendListed(jid, reply, requestId);
                // With App.debugFlag set, 404 follows the reply here and 400 follows at the end of
                // this branch.
                if (flag != 0) {
                    App.sendStatus(jid, 404);
                }
            } else {
                App.sendStatus(jid, 404);
            }
            if (flag != 0) {
                App.sendStatus(jid, 400);
            }
        } else {
            App.sendStatus(jid, 400);
        }
        // Runs after every branch, including the error statuses above.
        App.sendWithSender(jid, payload, logTag);
    }

}
