package com.lanvedor.util.dns;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;

// A resolved address with its expiry time; Serializable so that a list of them can travel in a Bundle.
public final class DnsCacheEntrySerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Long expiry;
    private final InetAddress address;

    public DnsCacheEntrySerializable(final Long expiry, final InetAddress address) {
        this.expiry = expiry;
        this.address = address;
    }

    public boolean isExpired() {
        return this.expiry != null && this.expiry.longValue() < System.currentTimeMillis();
    }

    public InetAddress getInetAddress() {
        return this.address;
    }

    // A looked-up entry is a plain fallback: reached on the chat port without TLS, never forced ahead of the others.
    public boolean isForceOverride() {
        return false;
    }

    public boolean isSecureSocket() {
        return false;
    }

    public InetSocketAddress getInetSocketAddress() {
        return new InetSocketAddress(this.address, 443);
    }
}
