/*
 * Sends one message payload for a pending delivery request. The integer message id is turned into
 * bytes once and used by both sends. When encrypted is set, the data first goes through
 * App.sendEncryptedMessage with the recipient and sender cipher parameters. A Packet is then built
 * from the request's message and timestamp and sent with the request's retry count.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.CipherParams;
import com.quanotor.protocol.Packet;

final class MessageSendTask implements Runnable {
    /**
     * Log fragments, used out of index order in run.
     */
    private static final String[] STRINGS = {
            jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern())
    };
    final DeliveryCheckRunnable sendRequest;
    private final byte[] data;
    private final boolean encrypted;
    private final int messageId;
    private final CipherParams[] recipients;
    private final CipherParams sender;

    MessageSendTask(DeliveryCheckRunnable request, byte[] data, int messageId,
                    CipherParams[] recipients, CipherParams sender, boolean encrypted) {
        super();
        this.sendRequest = request;
        this.data = data;
        this.messageId = messageId;
        this.recipients = recipients;
        this.sender = sender;
        this.encrypted = encrypted;
    }

    @Override
    public void run() {
        // libsignal's intToByteArray gives four big-endian bytes, so an id of 258 becomes 00 00 01
        // 02.
        byte[] messageIdBytes = org.whispersystems.libsignal.util.ByteUtil.intToByteArray(this.messageId);
        if (this.encrypted) {
            Log.i(STRINGS[3]);
            // No return follows, so an encrypted send is always followed by the plain packet send
            // below.
            App.sendEncryptedMessage(this.data, messageIdBytes, ((byte) 5), this.recipients, this.sender);
        }

        Log.i(STRINGS[0] + this.sendRequest.retryCount + STRINGS[2] + this.sendRequest.message + STRINGS[4] + this.messageId + STRINGS[1] + this.sendRequest.timestamp);
        Packet message = new Packet(this.sendRequest.message);
        message.timestamp = this.sendRequest.timestamp;
        App.sendWithPayload(message, this.sendRequest.retryCount, messageIdBytes);
    }
}
