/*
 * Extends ByteArrayOutputStream so callers can read from a stream straight into its backing array
 * and reach that array and its fill count directly. readFrom grows the array only when the free
 * space is smaller than the requested size, then appends whatever the stream returns. Checked
 * exceptions, including IOException from the stream or the accessors, are rethrown unchanged
 * through exceptionSeven without being declared.
 */
package com.quanotor.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jo.yousef.whatsapp.yo;

public class ExposedByteBuffer extends ByteArrayOutputStream {
    
	private static final String[] lookupStrings = { decode(""), decode("") };

    // XOR-decodes an obfuscated literal before passing it through yo.ApplyYou
    private static String decode(String s) {
        int[] key = { 31, 77, 125, 21, 4 };
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            cs[i] = (char) (key[i % 5] ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }
	
	public int readFrom(InputStream stream, int size) {
        try {
        	// Free space at the end of buf. For example, a 32-byte array holding 30 bytes has 2
        	// free, so a request for 10 reallocates to 30 + 10 = 40 bytes.
        	int offset = this.buf.length - this.count;
            if (offset < size) {
            	byte[] oldBuf = this.buf;
            	this.buf = new byte[this.count + size];
            	System.arraycopy(oldBuf, 0, this.buf, 0, this.count);
            }

        	size = stream.read(this.buf, this.count, size);
            // read returns -1 at end of stream; clamping leaves count unchanged in that case,
            // while the raw -1 is still returned to the caller.
            this.count += Math.max(size, 0);
            return size;
        } catch (Throwable e) {
        	throw exceptionSeven(e);
        }
    }
	
    public byte[] getBuffer() {
        try {
        	// Returns the live array, not a copy, so bytes past getCount() are unused space, and a
        	// later growth replaces the array.
        	byte[] tempBuf = this.buf;
        	if (tempBuf != null)
            	return tempBuf;
            throw new IOException(lookupStrings[0]);
        } catch (Throwable e) {
        	throw exceptionSeven(e);
        }
    }

    public int getCount() {
        try {
        	int tempCount = this.count;
            if (tempCount >= 0) {
                tempCount = this.count;
                if (this.buf != null)
                	return tempCount;
            }
            throw new IOException(lookupStrings[1]);
        } catch (Throwable e) {
        	throw exceptionSeven(e);
        }
    }

	/**
	 * The generic cast lets a checked Throwable escape methods that do not declare it. The
	 * RuntimeException return is never produced; callers write throw only so their code path ends
	 * there.
	 */
	private static <T extends Throwable> RuntimeException exceptionSeven(Throwable e) throws T {
		throw (T) e;
	}
}
