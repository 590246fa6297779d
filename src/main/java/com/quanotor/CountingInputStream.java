/*
 * Wraps an input stream and reports the byte count of each successful block read to a
 * ProgressCounter, which callers query through this wrapper for its remaining value and state.
 * Both array reads go through the three-argument read. The single-byte read always throws an
 * AssertionError, so callers must read in blocks. Closing this stream closes the wrapped stream.
 */
package com.quanotor;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import jo.yousef.whatsapp.yo;

class CountingInputStream extends InputStream {
    private static final String assertionMessage = decode("");
    private final InputStream stream;
    private final ProgressCounter progressTracker;

    private CountingInputStream(InputStream inputStream, ProgressCounter progressCounter) {
        this.stream = inputStream;
        this.progressTracker = progressCounter;
    }

    /**
     * The third argument is not used; it only separates this constructor from the private one.
     */
    CountingInputStream(InputStream inputStream, ProgressCounter progressCounter, PlaceholderClass placeholderClass) {
        this(inputStream, progressCounter);
    }

    // XOR-decodes the string and passes it through yo.ApplyYou
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    public long getBytesRead() {
        // Returns the counter's getRemaining value; no count is kept in this class.
        return this.progressTracker.getRemaining();
    }

    public ReadState getTransferStatus() {
        return this.progressTracker.getState();
    }

    public void close() throws IOException {
        this.stream.close();
    }

    public int read() {
        // The message is the decoded assertionMessage.
        throw new AssertionError(assertionMessage);
    }

    public int read(@NonNull byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }

    public int read(@NonNull byte[] bArr, int i, int i2) throws IOException {
        int read = this.stream.read(bArr, i, i2);
        // End of stream (-1) and empty reads (0) are not counted, so the counter grows only by
        // bytes actually delivered; a read that returns 512 adds 512.
        if (read > 0) {
            this.progressTracker.addBytes(read);
        }
        return read;
    }
}
