/*
 * Static helpers for three-byte big-endian frame headers. They read a 24-bit value from a stream,
 * pack a length and a 20-bit tag into three bytes, and test bits 20, 22 and 23 of a header value.
 */
package com.quanotor.protocol;

import java.io.InputStream;

/**
 * 
 * Communicate with messages frame
 *
 */
public class FrameCodec {

	public static int readUint24(InputStream in) {
		try {
			// The three reads go high byte first, so the bytes 0x01, 0x02, 0x03 give 0x010203. An
			// IOException escapes unchecked through rethrow.
			int i = (in.read() << 16);
			int j = (in.read() << 8);
			int k = in.read();

			return i + j + k;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static void writeTagged(byte[] data, int off, int len, int tag) {
		// The low 20 bits of tag go below len shifted up by 20. Only bits 0 to 23 are written, so
		// only the low 4 bits of len survive. For example, tag 5 and len 1 give 0x100005, written
		// as 0x10, 0x00, 0x05.
		int stamp = lowBits20(tag) | len << 20;
		data[off + 0] = (byte) ((stamp & 0xFF0000) >> 16);
		data[off + 1] = (byte) ((stamp & 0xFF00) >> 8);
		data[off + 2] = (byte) ((stamp & 0xFF) >> 0);
	}

	public static boolean hasFlag20(int data) {
		return ((data & 0x100000) > 0);
	}

	public static int lowBits20(int data) {
		int flag = 0xFFFFF;
		return flag & data;
	}

	public static boolean hasFlag23(int data) {
		return ((data & 0x800000) > 0);
	}

	public static boolean hasFlag22(int data) {
		return ((data & 0x400000) > 0);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

}
