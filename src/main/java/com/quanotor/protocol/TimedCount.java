package com.quanotor.protocol;

public class TimedCount {
	public long time;

	public int count;

	TimedCount(int count, long time) {
		this.count = count;
		this.time = time;
	}
}
