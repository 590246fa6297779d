package com.quanotor;

import org.whispersystems.libsignal.SignalProtocolAddress;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The end-to-end encryption side of jids: the session address of a jid, and the one thread on which
 * all encryption state is read and written, in order.
 */
public final class AddressFactory {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // the address of a jid's (only) device: its user part
    public static SignalProtocolAddress fromJid(String jid) {
        int at = jid.indexOf('@');
        return new SignalProtocolAddress(at < 0 ? jid : jid.substring(0, at), 0);
    }
}
