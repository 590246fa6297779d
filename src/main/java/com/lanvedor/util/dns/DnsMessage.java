/*
 * Models a DNS message as a header, an array of question entries and an array of records, either
 * built for an outgoing query or parsed from received bytes. fromString splits a host name into
 * labels and builds one question of type 1 (A) and class 1 (IN) under a header with a fresh id.
 * toBytes then writes the header, the questions and the records in that order. parse walks a
 * buffer from a start offset, advancing by each part's length, and keeps the buffer and offset so
 * that readName can follow compression pointers, which count from the start of the message.
 */
package com.lanvedor.util.dns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import jo.yousef.whatsapp.yo;

class DnsMessage {
    private static final String delimiter;
    /**
     * Shared by all messages; fromString takes the next value and casts it to short, so ids repeat
     * after 65536 queries.
     */
    private static final AtomicInteger idCounter;
    /**
     * Set only by parse; readName needs both to follow a compression pointer.
     */
    private int offset;
    private byte[] data;
    private final DnsHeader header;
    private final DnsRecord[] questions;
    private final DnsRecord2[] records;
    /**
     * Byte length of an outgoing message; parsed messages store -1.
     */
    private final int wireLength;

    // The delimiter is kept obfuscated and decoded when the class loads.
    static {
        char[] charArray = "".toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 117;
                    break;
            }
            charArray[i] = (char) (key ^ charArray[i]);
        }
        delimiter = yo.ApplyYou(new String(charArray).intern());
        idCounter = new AtomicInteger();
    }

    private DnsMessage(final DnsHeader header, final DnsRecord[] questions, final DnsRecord2[] records, final int wireLength) {
        this.header = header;
        this.questions = questions;
        this.records = records;
        this.wireLength = wireLength;
    }

    static DnsMessage fromString(final String s) {
        // String.split treats the delimiter as a regular expression, and the resulting labels
        // become a name with pointer 0, so it ends with a zero byte.
        final String[] split = s.split(DnsMessage.delimiter);
        final DnsHeader dnsHeader = new DnsHeader((short)DnsMessage.idCounter.getAndIncrement(), false, (byte)0, false, false, true, false, (short)0, (short)1, (short)0, (short)0, (short)0);
        final DnsRecord[] array = { DnsRecord.create(DnsName.create(split, (short)0), (short)1, (short)1) };
        final DnsRecord2[] array2 = new DnsRecord2[0];
        final int headerLength = dnsHeader.getWireLength();
        // Length is the header plus the single question; e.g. the name "a.bc" takes 1+1+1+2+1 = 6
        // bytes, so the question takes 10.
        return new DnsMessage(dnsHeader, array, array2, array[0].getWireLength() + headerLength);
    }

    static DnsMessage parse(final byte[] array) {
        return parse(array, 0);
    }

    static DnsMessage parse(final byte[] data, final int n) {
        final DnsHeader parse = DnsHeader.parse(data, n);
        // n2 is the running absolute offset; each question and each record is parsed at n2, then
        // n2 moves past it.
        int n2 = parse.getWireLength() + n;
        final DnsRecord[] array = new DnsRecord[parse.getQuestionCount()];
        for (int n3 = 0; n3 < array.length; ++n3) {
            array[n3] = DnsRecord.parse(data, n2);
            n2 += array[n3].getWireLength();
        }
        final DnsRecord2[] array2 = new DnsRecord2[parse.getRecordCount()];
        for (int n4 = 0; n4 < array2.length; ++n4) {
            array2[n4] = DnsRecord2.parse(data, n2);
            n2 += array2[n4].getEndOffset();
        }
        final DnsMessage dnsMessage = new DnsMessage(parse, array, array2, -1);
        dnsMessage.data = data;
        dnsMessage.offset = n;
        return dnsMessage;
    }

    String readName(final DnsName dnsName) {
        final StringBuilder sb = new StringBuilder();
        for (final String s : dnsName.getLabels()) {
            sb.append(s).append('.');
        }
        // A compression pointer refers to a name elsewhere in this message.
        if (dnsName.getPointer() != 0) {
            // The pointer is added to the offset this message was parsed from. Only the labels of
            // the target name are appended, and any pointer inside that name is not followed
            // further.
            final String[] labels = DnsName.parse(this.data, this.offset + dnsName.getPointer()).getLabels();
            for (int length2 = labels.length, k = 0; length2 > k; ++k) {
                sb.append(labels[k]).append('.');
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    void write(final OutputStream outputStream) throws IOException {
        this.header.write(outputStream);
        final DnsRecord[] questions = this.questions;
        for (int length = questions.length, i = 0; length > i; ++i) {
            questions[i].write(outputStream);
        }
        final DnsRecord2[] records = this.records;
        for (int length2 = records.length, j = 0; length2 > j; ++j) {
            records[j].writeTo(outputStream);
        }
    }

    /**
     * Returns null if writing fails; ByteArrayOutputStream itself doesn't throw, so a failure can
     * only come from the write methods of the header or the entries.
     */
    byte[] toBytes() {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] byteArray = null;
        try {
            this.write(byteArrayOutputStream);
        }
        catch (IOException ex) {
            return byteArray;
        }
        byteArray = byteArrayOutputStream.toByteArray();
        return byteArray;
    }

    DnsRecord2[] getRecords() {
        return this.records;
    }

    DnsHeader getHeader() {
        return this.header;
    }
}
