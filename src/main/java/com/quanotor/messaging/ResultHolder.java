/*
 * Public pair of a success flag and a TimedCount, constructed only within this package.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.TimedCount;

public class ResultHolder {
	public boolean success;
	public TimedCount result;

	ResultHolder(boolean success, TimedCount count) {
		this.success = success;
		result = count;
	}
}
