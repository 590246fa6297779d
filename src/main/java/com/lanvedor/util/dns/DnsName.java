/*
 * Represents a DNS name in wire form: a list of labels, optionally ending in a compression
 * pointer, with the number of bytes that form occupies. parse reads labels from a buffer until a
 * zero byte or a pointer, create builds a name from label strings and works out its length in
 * advance, and write emits length-prefixed labels followed by the two pointer bytes or a
 * terminating zero. A pointer of 0 means there is none, so the name ends with a zero byte.
 */
package com.lanvedor.util.dns;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

class DnsName {
    private static final String[] strings;
    private final String[] labels;
    /**
     * Offset from the start of the message to the name that continues this one; 0 means there is
     * no continuation.
     */
    private final short pointer;
    /**
     * Bytes this name occupies on the wire, counting the length prefixes and the terminator or
     * pointer.
     */
    private final int wireLength;

    // Strings are kept obfuscated and decoded when the class loads.
    static {
        String[] decoded = new String[7];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode("");
        }
        strings = decoded;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    private DnsName(final String[] labels, final short pointer, final int wireLength) {
        this.labels = labels;
        this.pointer = pointer;
        this.wireLength = wireLength;
    }

    static DnsName parse(final byte[] array, final int n) {
        short pointer = 0;
        if (array == null) {
            throw new NullPointerException(DnsName.strings[4]);
        }
        if (array.length < 1) {
            throw new IllegalArgumentException(DnsName.strings[5]);
        }
        // The start offset must fall inside the buffer before the first byte is read.
        if (n < 0 || n >= array.length) {
            throw new IllegalArgumentException(DnsName.strings[6]);
        }
        final ArrayList<String> list = new ArrayList<>();
        final StringBuilder sb = new StringBuilder();
        int n2 = n;
        // Labels end at a zero byte or at a compression pointer (top two bits set).
        while (array[n2] != 0 && (array[n2] & 0xC0) == 0) {
            // Label length is the low six bits of the prefix byte, so a label holds at most 63
            // bytes.
            byte b2 = (byte) (array[n2] & 0x3F);
            int n4 = n2 + 1;
            // Rejects a label whose bytes, plus the byte after them, would run past the buffer;
            // e.g. length 3 with n4 = 10 needs at least 14 bytes.
            if (array.length < n4 + b2 + 1) {
                throw new IllegalArgumentException(DnsName.strings[6]);
            }
            sb.setLength(0);
            for (byte b3 = (byte) 0; b3 < b2; ++b3) {
                // Each byte becomes one char, with no charset decoding.
                sb.append((char) array[n4 + b3]);
            }
            n2 = n4 + b2;
            list.add(sb.toString());
        }
        if (array[n2] == 0) {
            n2++;
        } else {
            // A pointer takes two bytes, so both must be inside the buffer.
            if (array.length < n2 + 2) {
                throw new IllegalArgumentException(DnsName.strings[6]);
            }
            // The high byte keeps only its low six bits before ByteUtils.toShort combines it with
            // the next byte.
            pointer = ByteUtils.toShort((byte) (array[n2] & 0x3F), array[n2 + 1]);
            n2 += 2;
        }
        // Length is counted from the start offset; e.g. the label www followed by a pointer takes
        // 1+3+2 = 6 bytes.
        return new DnsName(list.toArray(new String[list.size()]), pointer, n2 - n);
    }

    static DnsName create(final String[] array, final short n) {
        int n2 = 0;
        for (int n3 = 0; array.length > n3; ++n3) {
            final byte[] bytes;
            try {
                bytes = array[n3].getBytes(DnsName.strings[0]);
            } catch (UnsupportedEncodingException e) {
                throw new Error(e);
            }
            // Longer labels are rejected, since parse reads only six bits of length.
            if (bytes.length > 63) {
                throw new IllegalStateException(strings[1]);
            }
            // Each label costs one length byte plus its encoded bytes; e.g. "www" and "example"
            // count 4+8 = 12, and the terminator makes 13.
            n2 += 1 + bytes.length;
        }
        if (n == 0) {
            ++n2;
        }
        else {
            n2 += 2;
        }
        return new DnsName(array, n, n2);
    }

    short getPointer() {
        return this.pointer;
    }

    void write(final OutputStream out) throws IOException {
        final String[] labels = this.labels;
        for (int length = labels.length, i = 0; length > i; ++i) {
            final byte[] bytes = labels[i].getBytes(DnsName.strings[3]);
            if (bytes.length > 63) {
                throw new IllegalStateException(strings[2]);
            }
            out.write(bytes.length);
            out.write(bytes);
        }
        if (this.pointer != 0) {
            // Sets the top two bits to mark a pointer and keeps six bits of its high byte; e.g.
            // pointer 12 writes 0xC0 then 0x0C. The return skips the zero terminator.
            out.write((this.pointer >>> 8 & 0x3F) | 0xC0);
            out.write(this.pointer & 0xFF);
            return;
        }
        out.write(0);
    }

    int getWireLength() {
        return this.wireLength;
    }

    String[] getLabels() {
        return this.labels;
    }
}
