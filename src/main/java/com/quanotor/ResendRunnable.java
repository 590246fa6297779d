/*
 * Runnable that removes one entry from the app's activeJids and then passes the stored bytes to
 * App.sendEncryptedMessage for the given recipients. The entry removed is the user's jabber id
 * followed by a fixed suffix. The flags int is converted to a byte array and sent together with
 * the constant 5.
 */
package com.quanotor;

import com.quanotor.protocol.CipherParams;

class ResendRunnable implements Runnable {
    private static final String suffix = jo.yousef.whatsapp.yo.ApplyYou("".intern());
    final byte[] data;
    final int flags;
    final App app;
    final CipherParams[] recipients;
    final CipherParams recipient;

    ResendRunnable(App app, byte[] data, int flags, CipherParams[] recipients, CipherParams recipient) {
        this.app = app;
        this.data = data;
        this.flags = flags;
        this.recipients = recipients;
        this.recipient = recipient;
    }

    @Override
    public void run() {
        this.app.activeJids.remove(App.getJabberId() + suffix);
        App.sendEncryptedMessage(this.data, org.whispersystems.libsignal.util.ByteUtil.intToByteArray(this.flags), (byte) 5, this.recipients, this.recipient);
    }
}
