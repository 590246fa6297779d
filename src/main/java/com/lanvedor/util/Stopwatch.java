package com.lanvedor.util;

import android.os.SystemClock;

// Measures the time a named piece of work takes and logs it when stopped.
public class Stopwatch {
	private String name;
	private long startTime;

	public Stopwatch() {
	}

	public Stopwatch(String name) {
		start(name);
	}

	public void start(String name) {
		this.name = name;
		this.startTime = SystemClock.uptimeMillis();
	}

	public long elapsed() {
		return SystemClock.uptimeMillis() - this.startTime;
	}

	public void stop() {
		Log.i(this.name + " " + elapsed() + "ms");
	}
}
