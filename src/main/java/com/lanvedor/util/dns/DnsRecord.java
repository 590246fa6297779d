/*
 * Holds one question entry of a DNS message: a name followed by 16-bit type and class fields, with
 * its length stored as the name's length plus 4. create builds one for an outgoing query, parse
 * reads one from a buffer at a given offset, and write emits the name, then the type, then the
 * class.
 */
package com.lanvedor.util.dns;

import java.io.IOException;
import java.io.OutputStream;

import jo.yousef.whatsapp.yo;

class DnsRecord {
    private static final String[] strings;
    private final DnsName name;
    private final short type;
    private final short dnsClass;
    private final int wireLength;

    // Strings are kept obfuscated and decoded when the class loads.
    static {
        String[] decoded = new String[2];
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
                    key = 43;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    private DnsRecord(final DnsName name, final short type, final short dnsClass, final int wireLength) {
        this.name = name;
        this.type = type;
        this.dnsClass = dnsClass;
        this.wireLength = wireLength;
    }

    static DnsRecord create(final DnsName dnsName, final short n, final short n2) {
        // The 4 extra bytes are the two 16-bit fields; e.g. a 13-byte name gives 17.
        return new DnsRecord(dnsName, n, n2, dnsName.getWireLength() + 4);
    }

    static DnsRecord parse(final byte[] array, final int n) {
        if (array == null) {
            throw new NullPointerException(DnsRecord.strings[1]);
        }
        final DnsName parse = DnsName.parse(array, n);
        int n2 = parse.getWireLength() + n;
        // Both fields must fit in the buffer after the name; e.g. a name ending at offset 29 needs
        // at least 33 bytes.
        if (array.length < n2 + 4) {
            throw new IllegalArgumentException(DnsRecord.strings[0]);
        }
        // Type is read first and class second, the same order that write uses.
        final short short1 = ByteUtils.readShort(array, n2);
        n2 += 2;
        final short short2 = ByteUtils.readShort(array, n2);
        return new DnsRecord(parse, short1, short2, parse.getWireLength() + 4);
    }

    int getWireLength() {
        return this.wireLength;
    }

    void write(final OutputStream outputStream) throws IOException {
        this.name.write(outputStream);
        ByteUtils.writeShort(outputStream, this.type);
        ByteUtils.writeShort(outputStream, this.dnsClass);
    }
}
