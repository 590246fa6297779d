package com.quanotor.protocol;

import java.io.UnsupportedEncodingException;

// Strings of the binary node stream and the order of message states.
public final class StringCodec {

    // The shared token dictionaries of the node stream. The sources carry none, so every
    // string goes on the wire as bytes (encoder and decoder fall back to that by themselves).
    public static final String[] singleByteTokens = new String[0];
    public static final String[] doubleByteTokens = new String[0];

    public static byte[] toBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static String fromBytes(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    // Message states ranked by how far a message got; read (13) lies between
    // delivered (5) and the later states (6, 7, played 8).
    public static int compare(int status, int other) {
        return rank(status) - rank(other);
    }

    private static int rank(int status) {
        return status == 13 ? 11 : 2 * status;
    }
}
