/*
 * Holds static guards that throw at once when a value is null or a call runs on the wrong thread.
 * report logs an error with a fresh stack trace and does not throw.
 */
package com.quanotor;

import android.os.Looper;

import com.lanvedor.util.Log;

// Checks that the code runs on the thread it expects and gets the values it needs.
public final class NullChecker {
	public static <T> T checkNotNull(T value) {
		if (value == null) {
			throw new NullPointerException();
		}
		return value;
	}

	public static <T> T checkNotNull(T value, String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
		return value;
	}

	public static void checkUiThread() {
		// A thread without a looper has a null myLooper, so it fails here and passes
		// checkBackgroundThread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("not on the ui thread");
		}
	}

	public static void checkBackgroundThread() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("on the ui thread");
		}
	}

	public static void report(String message) {
		// The new Throwable is never thrown; it only records the caller's stack in the log.
		Log.logErrorWithCause(message, new Throwable());
	}
}
