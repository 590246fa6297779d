/*
 * Wraps an InputStream so that reaching end of stream raises EOFException instead of returning -1,
 * so callers can read without checking for -1. Only the three read methods change behaviour; every
 * other method forwards to the wrapped stream.
 */
package com.quanotor.protocol;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StrictInputStream extends InputStream {
    InputStream in;

    public StrictInputStream(InputStream in) {
        this.in = in;
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        // -1 is the only value that means end of stream for a single-byte read; any byte from 0 to
        // 255 is returned as is.
        int r = this.in.read();
        if (r == -1) {
            throw new EOFException();
        }
        return r;
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer) throws IOException {
        // A short read is returned as is, and a zero-length buffer yields 0 rather than EOF, so
        // callers that need a full buffer must still loop.
        int r = this.in.read(buffer);
        if (r != -1) {
            return r;
        }
        throw new EOFException();
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int r= this.in.read(buffer, offset, count);
        if (r != -1) {
            return r;
    	}
        throw new EOFException();
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        return this.in.available();
    }

    @Override // java.io.InputStream
    public long skip(long byteCount) throws IOException {
        // Skipping is not made strict: at end of stream the wrapped stream may skip fewer bytes
        // without any exception.
        return this.in.skip(byteCount);
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.in.markSupported();
    }

    @Override // java.io.InputStream
    public synchronized void mark(int readlimit) {
        this.in.mark(readlimit);
    }

    @Override // java.io.InputStream
    public synchronized void reset() throws IOException {
        this.in.reset();
    }

    @Override // java.io.InputStream
    public void close() throws IOException {
        this.in.close();
    }
}
