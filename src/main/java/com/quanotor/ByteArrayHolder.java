/*
 * Wraps a byte array; getData returns the same array reference, and toString decodes it with the
 * platform default charset.
 */
package com.quanotor;

public class ByteArrayHolder {
    public static boolean enabled;
    private final byte[] data;

    public ByteArrayHolder(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    public String toString() {
        return new String(this.data);
    }
}
