/*
 * Runnable that, when the owning task's envelope is flagged, sends key material and then a reply.
 * The constructor captures values from the AxolotlStore: the pending-upload flag, registration id,
 * identity key bytes, signed pre-key params, and new pre-keys only when an upload is pending. run
 * therefore works from values read at construction time. It encodes the registration id as bytes,
 * takes either the key-upload or the receipt step, and then answers with the envelope kind plus
 * one.
 */
package com.quanotor;

import com.lanvedor.util.Log;

final class MessageSendRunnable implements Runnable {

    /**
     * Index 0 prefixes the flagged log line and index 3 the pending-upload log line; indexes 1 and
     * 2 surround the connection id in the final log line.
     */
    private static final String[] sendTags;
    final IncomingMessageTask owner;
    private final boolean cacheKey;
    private final int port;
    private final byte[] headerBytes;
    private final com.quanotor.protocol.CipherParams[] remainingKey;
    private final com.quanotor.protocol.CipherParams header;

    static {
        String[] strings = new String[4];
        String str = "";
        // Four passes, state -1 through 2, fill slots 0 to 3 in order. Keys cycle through 7, 6,
        // 76, 31, 124 by position modulo 5.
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
                        key = 7;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 31;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    str = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    str = "";
                    index = 3;
                    state = 2;
                    continue;
                case 2:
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
        sendTags = strings;
    }

    MessageSendRunnable(IncomingMessageTask owner, AxolotlStore factory) {
        this.owner = owner;
        this.cacheKey = factory.hasPendingUpload();
        this.port = factory.getRegistrationId();
        this.headerBytes = factory.getIdentityKeyBytes();
        // New pre-keys are generated only when an upload is pending; otherwise the field stays
        // null.
        this.remainingKey = this.cacheKey ? factory.newPreKeys() : null;
        this.header = factory.getSignedPreKeyParams();
    }

    public void run() {
        if (IncomingMessageTask.getEnvelope(this.owner).isFlagged()) {
            Log.i(sendTags[0] + IncomingMessageTask.getEnvelope(this.owner).connection.id);
            // intToByteArray encodes the registration id as four big-endian bytes; for example,
            // 258 becomes 00 00 01 02.
            byte[] countBytes = org.whispersystems.libsignal.util.ByteUtil.intToByteArray(this.port);
            send:
            {
                // The labeled block lets the pending-upload path jump past the receipt step while
                // App.debugFlag is 0. In that case, receipts go out only when no upload was
                // pending and the envelope kind exceeds 1.
                if (this.cacheKey) {
                    Log.i(sendTags[3] + this.port);
                    // Message type byte 5 is sent with the identity key, the id bytes, the new
                    // pre-keys and the signed pre-key params.
                    App.sendEncryptedMessage(this.headerBytes, countBytes, (byte) 5, this.remainingKey, this.header);
                    if (App.debugFlag == 0) {
                        break send;
                    }
                }
                if (IncomingMessageTask.getEnvelope(this.owner).kind > 1) {
                    App.sendReceipts();
                }
            }
            Log.i(sendTags[1] + IncomingMessageTask.getEnvelope(this.owner).connection.id + sendTags[2] + this.port);
            // The reply kind is the envelope's kind plus one, so kind 2 is answered with 3. The
            // reply carries the id bytes and is sent whenever the envelope is flagged.
            App.sendWithPayload(IncomingMessageTask.getEnvelope(this.owner), IncomingMessageTask.getEnvelope(this.owner).kind + 1, countBytes);
        }
    }
}
