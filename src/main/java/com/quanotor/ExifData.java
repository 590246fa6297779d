/*
 * Wraps a stream and reports every byte that passes through it, read or skipped, to
 * StatisticsManager under the statsId given at construction.
 */
package com.quanotor;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Input stream that adds the bytes read to the network usage statistics of the given kind. */
public class ExifData extends FilterInputStream {
    final int statsId;

    public ExifData(InputStream in, int statsId) {
        super(in);
        this.statsId = statsId;
    }

    @Override
    public int read() throws IOException {
        int value = super.read();
        // -1 means end of stream, so nothing is counted.
        if (value >= 0) {
            StatisticsManager.addReceivedBytes(1L, this.statsId);
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int read = super.read(buffer, offset, count);
        // Only positive counts are added; -1 at the end and 0 add nothing.
        if (read > 0) {
            StatisticsManager.addReceivedBytes(read, this.statsId);
        }
        return read;
    }

    @Override
    public long skip(long count) throws IOException {
        long skipped = super.skip(count);
        // Skipped bytes are counted as received even though they are never handed to the caller.
        if (skipped > 0) {
            StatisticsManager.addReceivedBytes(skipped, this.statsId);
        }
        return skipped;
    }
}
