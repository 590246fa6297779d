/*
 * Pairs an integer code with a long time value; only code in this package can call the
 * constructor.
 */
package com.quanotor.protocol;

public class TimedCount {
	public long time;

	public int code;

	TimedCount(int code, long time) {
		this.code = code;
		this.time = time;
	}
}
