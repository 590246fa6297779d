/*
 * Holds one DNS resource record read from a message buffer: owner name, type, class, TTL and a
 * copy of its rdata, plus how many bytes the record occupied so a caller can step to the next one.
 * parse reads the name with DnsName.parse, then the 10-byte fixed part and the rdata, checking the
 * buffer length before each of those two; writeTo emits the same fields in the same order through
 * ByteUtils. A null buffer is rejected with NullPointerException, a short one with
 * IllegalArgumentException.
 */
package com.lanvedor.util.dns;

import java.io.OutputStream;

import jo.yousef.whatsapp.yo;

class DnsRecord2 {
    private static final String[] strings;

    // Decodes the XOR-obfuscated message strings
    static {
        final String[] encoded = {"", "", ""};
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; ++index) {
            final char[] charArray = encoded[index].toCharArray();
            for (int i = 0, length = charArray.length; i < length; ++i) {
                final char c = charArray[i];
                final int n2;
                // The XOR key cycles through five values by character position, so characters 0,
                // 5, 10 and so on share the first key.
                switch (i % 5) {
                    case 0: {
                        n2 = 64;
                        break;
                    }
                    case 1: {
                        n2 = 2;
                        break;
                    }
                    case 2: {
                        n2 = 126;
                        break;
                    }
                    case 3: {
                        n2 = 123;
                        break;
                    }
                    default: {
                        n2 = 10;
                        break;
                    }
                }
                charArray[i] = (char) (n2 ^ c);
            }
            // Each result is interned and passed through yo.ApplyYou; indices 0 to 2 serve as the
            // exception messages in parse.
            decoded[index] = yo.ApplyYou(new String(charArray).intern());
        }
        strings = decoded;
    }

    private final DnsName name;
    private final short type;
    private final short clazz;
    private final int ttl;
    private final byte[] rdata;
    /**
     * Number of bytes the record spans from the offset it was parsed at, not an absolute position
     * in the buffer.
     */
    private final int endOffset;

    private DnsRecord2(final DnsName dnsName, final short n, final short n2, final int n3, final byte[] rData, final int n4) {
        this.name = dnsName;
        this.type = n;
        this.clazz = n2;
        this.ttl = n3;
        this.rdata = rData;
        this.endOffset = n4;
    }

    static DnsRecord2 parse(final byte[] array, final int n) {
        if (array == null) {
            throw new NullPointerException(DnsRecord2.strings[2]);
        }
        final DnsName parse = DnsName.parse(array, n);
        final int n2 = n + parse.getWireLength();
        // The fixed part after the name is 10 bytes: type 2, class 2, TTL 4 and rdata length 2.
        if (array.length < n2 + 10) {
            throw new IllegalArgumentException(DnsRecord2.strings[0]);
        }
        final short short1 = ByteUtils.readShort(array, n2);
        final short short2 = ByteUtils.readShort(array, n2 + 2);
        final int int1 = ByteUtils.readInt(array, n2 + 4);
        final short short3 = ByteUtils.readShort(array, n2 + 8);
        final int n3 = n2 + 10;
        // The rdata must lie wholly inside the buffer before it is copied out.
        if (array.length < n3 + short3) {
            throw new IllegalArgumentException(DnsRecord2.strings[1]);
        }
        final byte[] rData = new byte[short3];
        System.arraycopy(array, n3, rData, 0, short3);
        // Example: a 12-byte name with 4 bytes of rdata gives 12 + 10 + 4 = 26, the step from this
        // record's start to the next record.
        return new DnsRecord2(parse, short1, short2, int1, rData, parse.getWireLength() + 10 + short3);
    }

    short getClazz() {
        return this.clazz;
    }

    void writeTo(final OutputStream outputStream) {
        try {
            this.name.write(outputStream);
            ByteUtils.writeShort(outputStream, this.type);
            ByteUtils.writeShort(outputStream, this.clazz);
            ByteUtils.writeInt(outputStream, this.ttl);
            // The length prefix is taken from the array actually held, so it always matches the
            // bytes written after it.
            ByteUtils.writeShort(outputStream, (short) this.rdata.length);
            outputStream.write(this.rdata);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    short getRdataLength() {
        return (short) this.rdata.length;
    }

    int getEndOffset() {
        return this.endOffset;
    }

    short getType() {
        return this.type;
    }

    int getTtl() {
        return this.ttl;
    }

    byte[] getRdata() {
        // Returns the held array itself, so changes made by the caller alter this record.
        return this.rdata;
    }

    DnsName getName() {
        return this.name;
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
