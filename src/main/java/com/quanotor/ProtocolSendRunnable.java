/*
 * Deferred send task: it captures a payload, an integer type, an array of cipher parameters and
 * one extra parameter set. When run, it calls App.sendEncryptedMessage with the type turned into
 * four big-endian bytes by ByteUtil.intToByteArray and a fixed byte 5.
 */
package com.quanotor;

import com.quanotor.protocol.CipherParams;
import org.whispersystems.libsignal.util.ByteUtil;

final class ProtocolSendRunnable implements Runnable {

    final ConnectivityNotifier owner;
    private final byte data[];
    private final CipherParams key;
    private final CipherParams keys[];
    private final int type;

    ProtocolSendRunnable(ConnectivityNotifier connectivitynotifier, byte abyte0[], int i, CipherParams acipherparams[], CipherParams cipherparams) {
        owner = connectivitynotifier;
        data = abyte0;
        type = i;
        keys = acipherparams;
        key = cipherparams;
    }

    @Override
    public void run() {
        App.sendEncryptedMessage(data, ByteUtil.intToByteArray(type), (byte) 5, keys, key);
    }
}
