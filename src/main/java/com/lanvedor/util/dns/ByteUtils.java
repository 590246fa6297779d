/*
 * Converts 16- and 32-bit integers to and from big-endian bytes, the byte order of the DNS wire
 * format, either reading from and writing into byte arrays at an offset or writing onto an
 * OutputStream.
 */
package com.lanvedor.util.dns;

import java.io.OutputStream;

class ByteUtils {
    static byte lowByte(final short n) {
        return (byte) (n & 0xFF);
    }

    static int toInt(final byte b, final byte b2, final byte b3, final byte b4) {
        // Each shifted byte is masked so a negative byte's sign extension cannot spill into higher
        // bits; for example bytes 0x00, 0x00, 0x01, (byte) 0xF4 give 500.
        return ((b << 24) & 0xFF000000) | ((b2 << 16) & 0xFF0000) | ((b3 << 8) & 0xFF00) | (b4 & 0xFF);
    }

    static int readInt(final byte[] array, final int n) {
        // Reads array[n] through array[n + 3] as one big-endian int; the caller must keep n + 3
        // inside the array.
        return toInt(array[n], array[n + 1], array[n + 2], array[n + 3]);
    }

    static short toShort(final byte b, final byte b2) {
        return (short) (((b << 8) & 0xFF00) | (b2 & 0xFF));
    }

    static void writeInt(final OutputStream outputStream, final int n) {
        try {
            // The most significant byte goes first; write(int) keeps only the low 8 bits of its
            // argument.
            outputStream.write(n >>> 24 & 0xFF);
            outputStream.write(n >>> 16 & 0xFF);
            outputStream.write(n >>> 8 & 0xFF);
            outputStream.write(n & 0xFF);
        } catch (Throwable thrown) {
            // Checked I/O exceptions leave as unchecked throws, so callers need no throws clause.
            throw rethrow(thrown);
        }
    }

    static void writeShort(final OutputStream outputStream, final short n) {
        try {
            outputStream.write(highByte(n));
            outputStream.write(lowByte(n));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void putShort(final short n, final byte[] array, final int n2) {
        array[n2] = highByte(n);
        array[n2 + 1] = lowByte(n);
    }

    static byte highByte(final short n) {
        return (byte) ((n & 0xFF00) >>> 8);
    }

    static short readShort(final byte[] array, final int n) {
        return toShort(array[n], array[n + 1]);
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
