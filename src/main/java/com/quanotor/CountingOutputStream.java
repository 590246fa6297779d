package com.quanotor;

import android.support.annotation.NonNull;

import java.io.OutputStream;

/**
 * Wraps an OutputStream and, after each successful write, adds the number of bytes written to
 * StatisticsManager under statsId. The count is added only once the wrapped write returns, so a
 * failing write records nothing; any exception, including a checked IOException, is rethrown
 * unchanged through rethrow so these methods need no throws clause.
 */
public class CountingOutputStream extends OutputStream {
    final int statsId;
    final OutputStream out;

    public CountingOutputStream(OutputStream out, int statsId) {
        this.statsId = statsId;
        this.out = out;
    }

    @Override
    public void write(@NonNull byte[] buffer) {
        try {
            this.out.write(buffer);
            // Counts the whole array length, e.g. a 512-byte buffer adds 512.
            StatisticsManager.addSentBytes((long) buffer.length, this.statsId);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void write(@NonNull byte[] buffer, int offset, int count) {
        try {
            this.out.write(buffer, offset, count);
            StatisticsManager.addSentBytes((long) count, this.statsId);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void write(int ch) {
        try {
            this.out.write(ch);
            // A single-byte write always counts as 1, whatever value ch carries.
            StatisticsManager.addSentBytes(1L, this.statsId);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler treat T as unchecked; at run time the original
        // throwable is thrown as is, and the RuntimeException return type only lets callers write
        // throw rethrow(th).
        throw (T) thrown;
    }
}
