/*
 * Lets HttpCore's session input-buffer code read from an in-memory ByteArrayInputStream: the
 * constructor binds the stream and params through init, and isDataAvailable is refused with an
 * exception.
 */
package com.quanotor.gdrive;


import java.io.ByteArrayInputStream;

import jo.yousef.whatsapp.yo;

import org.apache.http.impl.io.AbstractSessionInputBuffer;
import org.apache.http.params.HttpParams;

class ByteArrayInputBuffer extends AbstractSessionInputBuffer {
	private static final String unsupportedMessage;

	static {
		char[] cs = "".toCharArray();
		int[] key = {52, 3, 4, 7, 104};
		// Each char is XORed with the five-entry key, chosen by position modulo 5, and the
		// interned result goes through yo.ApplyYou.
		for (int i = 0; i < cs.length; i++) cs[i] = (char) (key[i % 5] ^ cs[i]);
		unsupportedMessage = yo.ApplyYou(new String(cs).intern());
	}

	final BackupSession owner;
	final ByteArrayInputStream stream;
	final HttpParams params;
	
	ByteArrayInputBuffer(BackupSession o, ByteArrayInputStream is, HttpParams p) {
		owner = o;
		stream = is;
		params = p;
		
		/* Buffer size of 100 bytes. */
		int defaultBufferSize = 100;
		super.init(stream, defaultBufferSize, params);
	}
	
	public boolean isDataAvailable(int timeout) { throw new UnsupportedOperationException(unsupportedMessage); }
}
