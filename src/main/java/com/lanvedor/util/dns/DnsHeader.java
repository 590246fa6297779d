/*
 * Holds the header fields, builds them from bytes in parse and writes them back in write. Both
 * sides use the same bit layout of the 16-bit flags word. The counts are stored as signed shorts,
 * and the getters widen them as unsigned values.
 */
package com.lanvedor.util.dns;

import java.io.IOException;
import java.io.OutputStream;

// The fixed 12-byte header of a DNS message (RFC 1035 4.1.1).
final class DnsHeader {
    private final short id;
    private final boolean response;
    private final byte opcode;
    private final boolean authoritative;
    private final boolean truncated;
    private final boolean recursionDesired;
    private final boolean recursionAvailable;
    private final short responseCode;
    private final short questionCount;
    private final short answerCount;
    private final short authorityCount;
    private final short additionalCount;

    DnsHeader(final short id, final boolean response, final byte opcode, final boolean authoritative, final boolean truncated,
              final boolean recursionDesired, final boolean recursionAvailable, final short responseCode, final short questionCount,
              final short answerCount, final short authorityCount, final short additionalCount) {
        this.id = id;
        this.response = response;
        this.opcode = opcode;
        this.authoritative = authoritative;
        this.truncated = truncated;
        this.recursionDesired = recursionDesired;
        this.recursionAvailable = recursionAvailable;
        this.responseCode = responseCode;
        this.questionCount = questionCount;
        this.answerCount = answerCount;
        this.authorityCount = authorityCount;
        this.additionalCount = additionalCount;
    }

    static DnsHeader parse(final byte[] data, final int offset) {
        // The header needs 12 bytes from offset; shorter input fails before any field is read.
        if (data.length < offset + 12) {
            throw new IllegalArgumentException("DNS header truncated");
        }
        // Masking with 0xFFFF keeps the raw bits. For example, flags 0x8180 gives response true,
        // opcode 0, recursion desired and available true, response code 0. Fields come from
        // offset+0 (id), +2 (flags), +4, +6, +8 and +10 (the four counts).
        final int flags = ByteUtils.readShort(data, offset + 2) & 0xFFFF;
        return new DnsHeader(ByteUtils.readShort(data, offset), (flags & 0x8000) != 0, (byte) ((flags >> 11) & 0xF),
                (flags & 0x400) != 0, (flags & 0x200) != 0, (flags & 0x100) != 0, (flags & 0x80) != 0, (short) (flags & 0xF),
                ByteUtils.readShort(data, offset + 4), ByteUtils.readShort(data, offset + 6),
                ByteUtils.readShort(data, offset + 8), ByteUtils.readShort(data, offset + 10));
    }

    void write(final OutputStream out) throws IOException {
        // Rebuilds the same word: opcode in bits 11–14, response code in bits 0–3, then the
        // single-bit flags; bits 4–6 stay zero. For example, opcode 0, response code 3, response
        // and recursion desired give 0x8103.
        int flags = (this.opcode & 0xF) << 11 | (this.responseCode & 0xF);
        if (this.response) {
            flags |= 0x8000;
        }
        if (this.authoritative) {
            flags |= 0x400;
        }
        if (this.truncated) {
            flags |= 0x200;
        }
        if (this.recursionDesired) {
            flags |= 0x100;
        }
        if (this.recursionAvailable) {
            flags |= 0x80;
        }
        // The six shorts are written in header order, the mirror of the offsets parse reads.
        ByteUtils.writeShort(out, this.id);
        ByteUtils.writeShort(out, (short) flags);
        ByteUtils.writeShort(out, this.questionCount);
        ByteUtils.writeShort(out, this.answerCount);
        ByteUtils.writeShort(out, this.authorityCount);
        ByteUtils.writeShort(out, this.additionalCount);
    }

    /**
     * The header has no variable part, so the length is always 12.
     */
    int getWireLength() {
        return 12;
    }

    short getId() {
        return this.id;
    }

    boolean isResponse() {
        return this.response;
    }

    boolean isTruncated() {
        return this.truncated;
    }

    short getResponseCode() {
        return this.responseCode;
    }

    int getQuestionCount() {
        // A count above 32767 is stored as a negative short; the mask brings it back, so (short)
        // 0x8000 reads as 32768.
        return this.questionCount & 0xFFFF;
    }

    // DnsMessage reads the answer section only.
    int getRecordCount() {
        return this.answerCount & 0xFFFF;
    }
}
