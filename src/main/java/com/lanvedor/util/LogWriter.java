/*
 * Writer adapter that collects characters only while Log.getLogLevel() is at least 4. On flush it
 * emits the buffer as one level-4 line tagged with TAG and starts a new buffer. close drops the
 * buffer, so the writer must not be used after close while logging at level 4 or above.
 */
package com.lanvedor.util;

import java.io.Writer;

import jo.yousef.whatsapp.yo;

public class LogWriter extends Writer {
	/**
	 * Computed once at class load by the XOR transform and yo.ApplyYou in the static block.
	 */
	private static final String TAG;
	StringBuilder buffer;

	static {
		char[] arr = "".toCharArray();
		int m = arr.length;
		for (int i = 0; i < m; ++i) {
			int k = 0;
			switch (i % 5) {
			case 0: {
				k = 0x3F;
				break;
			}
			case 1: {
				k = 0x1F;
				break;
			}
			case 2: {
				k = 0x1F;
				break;
			}
			case 3: {
				k = 0x71;
				break;
			}
			default: {
				k = 0x60;
				break;
			}
			}
			arr[i] = (char) (arr[i] ^ k);
		}
		String result = new String(arr);
		String ver = result.intern();
		TAG = yo.ApplyYou(ver);
	}

	public LogWriter() {
		super();
		this.buffer = new StringBuilder();
	}

	public void close() {
		this.buffer = null;
	}

	public void flush() {
		// Below level 4, writes are discarded and flush leaves the buffer untouched.
		if (Log.getLogLevel() >= 4) {
			Log.writeLine(4, Log.formatWithTag(TAG, this.buffer.toString()));
			this.buffer = new StringBuilder();
		}
	}

	public void write(int c) {
		if (Log.getLogLevel() >= 4) {
			this.buffer.append((char) c);
		}
	}

	public void write(String str, int start, int count) {
		if (Log.getLogLevel() >= 4) {
			this.buffer.append(str, start, count);
		}
	}

	public void write(char[] buf, int offset, int count) {
		if (Log.getLogLevel() >= 4) {
			this.buffer.append(buf, offset, count);
		}
	}
}
