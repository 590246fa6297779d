/*
 * Holds one encrypted send request. When run, it passes the payload, the flags as four bytes from
 * ByteUtil.intToByteArray, the constant byte 5, the recipients and the sender to
 * App.sendEncryptedMessage. It then notifies the holder's connection.
 */
package com.quanotor;

import com.quanotor.protocol.CipherParams;

final class PayloadRunnable implements Runnable {
    final ConnectionStatusPoster holder;

    private final int flags;

    private final byte[] payload;

    private final CipherParams[] recipients;

    private final CipherParams sender;

    PayloadRunnable(ConnectionStatusPoster connectionStatusPoster, int flags, byte[] payload, CipherParams[] recipients, CipherParams sender) {
        this.holder = connectionStatusPoster;
        this.flags = flags;
        this.payload = payload;
        this.recipients = recipients;
        this.sender = sender;
    }

    @Override
    public void run() {
        App.sendEncryptedMessage(this.payload, org.whispersystems.libsignal.util.ByteUtil.intToByteArray(this.flags), (byte) 5, this.recipients, this.sender);
        // connection is read at run time, so a null connection only skips the notification.
        if (this.holder.connection != null) {
            App.notifyConnection(this.holder.connection);
        }
    }
}
