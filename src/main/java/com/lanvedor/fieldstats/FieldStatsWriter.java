/*
 * Serializes one statistics record into a ByteBuffer in a fixed little-endian layout, whatever the
 * buffer's byte order. Both public write methods route to writeRecord. writeRecord checks the
 * value type, string size, field id and time before any put, so a call rejected there leaves the
 * buffer untouched. The two allocators size buffers for a maximal string record and for a double
 * record. Exception messages come from the strings table built in the static initializer.
 */
package com.lanvedor.fieldstats;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import jo.yousef.whatsapp.yo;

public final class FieldStatsWriter
{
    private static final String[] strings;
    
    // Decodes the obfuscated message strings.
    static {
        final String[] encoded = { "", "", "", "", "", "", "" };
        final String[] decoded = new String[7];
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned and passed to yo.ApplyYou. The table keeps seven entries, indexed by the
        // exception sites below.
        for (int index = 0; index < encoded.length; ++index) {
            final char[] charArray = encoded[index].toCharArray();
            for (int position = 0; position < charArray.length; ++position) {
                final int key;
                switch (position % 5) {
                    case 0: {
                        key = 82;
                        break;
                    }
                    case 1: {
                        key = 20;
                        break;
                    }
                    case 2: {
                        key = 84;
                        break;
                    }
                    case 3: {
                        key = 73;
                        break;
                    }
                    default: {
                        key = 80;
                        break;
                    }
                }
                charArray[position] = (char)(key ^ charArray[position]);
            }
            decoded[index] = yo.ApplyYou(new String(charArray).intern());
        }
        strings = decoded;
    }
    
    // Record layout: type byte, 24-bit field id, 32-bit seconds, then the value.
    private static void writeRecord(final byte recordType, final int fieldId, final long timeMillis, final Object value, final ByteBuffer byteBuffer) {
        if (value == null) {
            throw new NullPointerException(FieldStatsWriter.strings[5]);
        }
        if (!(value instanceof Double) && !(value instanceof String)) {
            throw new IllegalArgumentException(FieldStatsWriter.strings[1]);
        }
        if (value instanceof String) {
            final String s = (String)value;
            try {
                // The cap counts encoded bytes, not characters; 1024 bytes is the payload room
                // left in allocateLargeBuffer.
                if (s.getBytes(FieldStatsWriter.strings[2]).length > 1024) {
                    throw new IllegalArgumentException(FieldStatsWriter.strings[3]);
                }
            }
            catch (NullPointerException ex) {
                throw ex;
            }
            catch (UnsupportedEncodingException ex2) {
                throw new Error((Throwable)ex2);
            }
        }
        // The field id must fit in 24 bits, from 0 to 16777215. Example: 0x012345 is written as
        // 0x45, 0x23, 0x01.
        if (fieldId < 0 || fieldId >= 16777216) {
            throw new IllegalArgumentException(FieldStatsWriter.strings[4]);
        }
        // Milliseconds are truncated to whole seconds, which must fit an unsigned 32-bit value.
        // Example: 1500 ms gives 1 second, while -1500 ms gives -1 and is rejected.
        if (timeMillis / 1000L < 0L || timeMillis / 1000L >= 4294967296L) {
            throw new IllegalArgumentException(FieldStatsWriter.strings[0]);
        }
        byteBuffer.put(recordType);
        byteBuffer.put((byte)fieldId);
        byteBuffer.put((byte)(fieldId >> 8));
        byteBuffer.put((byte)(fieldId >> 16));
        // Seconds of 2^31 or more wrap to a negative int, but only the low 32 bits are written, so
        // the stored bytes are unchanged by the wrap.
        final int seconds = (int)(timeMillis / 1000L);
        byteBuffer.put((byte)seconds);
        byteBuffer.put((byte)(seconds >> 8));
        byteBuffer.put((byte)(seconds >> 16));
        byteBuffer.put((byte)(seconds >> 24));
        if (value instanceof String) {
            final String s2 = (String)value;
            byte[] array = null;
            try {
                array = s2.getBytes(FieldStatsWriter.strings[6]);
                // The string length is stored as two little-endian bytes ahead of the bytes
                // themselves.
                byteBuffer.put((byte)array.length);
                byteBuffer.put((byte)(array.length >> 8));
                byteBuffer.put(array);
                if (FieldStatsCounters.contactUsCount == 0) {
                    return;
                }
            }
            catch (UnsupportedEncodingException ex3) {
                throw new Error((Throwable)ex3);
            }
        }
        if (!(value instanceof Double)) {
            return;
        }
        // Raw bits keep every double exactly, NaN payloads included. Example: 1.0 is
        // 0x3FF0000000000000, written as six zero bytes, then 0xF0, then 0x3F.
        final long doubleToRawLongBits = Double.doubleToRawLongBits((double)value);
        byteBuffer.put((byte)(int)doubleToRawLongBits);
        byteBuffer.put((byte)(int)(doubleToRawLongBits >> 8));
        byteBuffer.put((byte)(int)(doubleToRawLongBits >> 16));
        byteBuffer.put((byte)(int)(doubleToRawLongBits >> 24));
        byteBuffer.put((byte)(int)(doubleToRawLongBits >> 32));
        byteBuffer.put((byte)(int)(doubleToRawLongBits >> 40));
        byteBuffer.put((byte)(int)(doubleToRawLongBits >> 48));
        byteBuffer.put((byte)(int)(doubleToRawLongBits >> 56));
    }
    
    public static ByteBuffer allocateLargeBuffer() {
        // 1034 bytes = 1 type + 3 id + 4 seconds + 2 length + 1024 string bytes, sized for the
        // largest string that passes the cap.
        return ByteBuffer.allocate(1034);
    }
    
    public static ByteBuffer allocateSmallBuffer() {
        // 16 bytes = 1 type + 3 id + 4 seconds + 8 double bytes, which is exactly one double
        // record.
        return ByteBuffer.allocate(16);
    }
    
    public static void writeDoubleRecord(final byte recordType, final int fieldId, final long timeMillis, final Double value, final ByteBuffer byteBuffer) {
        writeRecord(recordType, fieldId, timeMillis, (Object)value, byteBuffer);
    }
    
    public static void writeStringRecord(final byte recordType, final int fieldId, final long timeMillis, final String s, final ByteBuffer byteBuffer) {
        writeRecord(recordType, fieldId, timeMillis, (Object)s, byteBuffer);
    }
}
