/*
 * Collects output in an in-memory buffer, either written directly or, after attachStream, through
 * a stream the StreamCodec wraps around that same buffer, so the codec's output lands in the
 * buffer. attachStream switches writes to the wrapped stream, detachStream closes and drops it,
 * and reset also empties the buffer. toByteArray and size read the buffer in either mode. The
 * write methods declare no IOException and rethrow any failure unchecked.
 */
package com.quanotor.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SwitchableOutputStream extends OutputStream {
    OutputStream activeStream;
    ExposedByteBuffer buffer = new ByteOutputBuffer(this);
    StreamCodec factory;

    public SwitchableOutputStream(StreamCodec factory) {
        this.factory = factory;
    }

    /**
     * In streaming mode this reads at most maxBytes into a fresh array and pushes only the bytes
     * read through the wrapped stream; a result of 0 or -1 writes nothing and is passed back
     * unchanged. Otherwise the buffer reads from the stream itself.
     */
    public int transfer(InputStream in, int maxBytes) throws IOException {
        int bytesTransferred;
        if (this.activeStream != null) {
            byte[] transferBuffer = new byte[maxBytes];
            bytesTransferred = in.read(transferBuffer, 0, maxBytes);
            if (bytesTransferred > 0) {
                this.activeStream.write(transferBuffer, 0, bytesTransferred);
            }
        } else {
            bytesTransferred = this.buffer.readFrom(in, maxBytes);
        }
        return bytesTransferred;
    }

    public void detachStream() {
        try {
            if (this.activeStream != null) {
                // If close throws, activeStream stays set and the IOException escapes unchecked.
                this.activeStream.close();
                this.activeStream = null;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Takes effect only at the next attachStream after a detach, because attachStream keeps an
     * existing wrapped stream.
     */
    public void setFactory(StreamCodec factory) {
        this.factory = factory;
    }

    public int size() {
        return this.buffer.getCount();
    }

    @Override // java.io.OutputStream
    public void flush() throws IOException {
        if (this.activeStream != null) {
            this.activeStream.flush();
            // While streaming, the buffer is reached through the wrapped stream; with
            // Packet.copied false the method stops here, and the buffer is not flushed directly.
            if (!Packet.copied) {
                return;
            }
        }
        this.buffer.flush();
    }

    @Override // java.io.OutputStream
    public void write(int oneByte) {
        try {
            if (this.activeStream != null) {
                this.activeStream.write(oneByte);
                if (!Packet.copied) {
                    return;
                }
            }
            this.buffer.write(oneByte);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override // java.io.OutputStream
    public void write(byte[] data) {
        try {
            if (this.activeStream != null) {
                this.activeStream.write(data);
                if (!Packet.copied) {
                    return;
                }
            }
            this.buffer.write(data);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override // java.io.OutputStream
    public void write(byte[] data, int offset, int length) {
        try {
            if (this.activeStream != null) {
                this.activeStream.write(data, offset, length);
                if (!Packet.copied) {
                    return;
                }
            }
            this.buffer.write(data, offset, length);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override // java.io.OutputStream
    public void close() throws IOException {
        if (this.activeStream != null) {
            this.activeStream.close();
            if (!Packet.copied) {
                return;
            }
        }
        this.buffer.close();
    }

    public boolean isStreaming() {
        return this.activeStream != null;
    }

    public byte[] toByteArray() {
        return this.buffer.getBuffer();
    }

    public void reset() {
        // detachStream closes the wrapped stream before the buffer is emptied.
        detachStream();
        this.activeStream = null;
        this.buffer.reset();
    }

    public void attachStream() {
        // Calling this while already streaming does nothing.
        if (this.activeStream == null) {
            this.activeStream = this.factory.wrapOutput(this.buffer);
        }
    }

    // The buffer is in memory: what its writes declare is passed on unchecked, as the encoder expects.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(e) so the compiler sees the branch end; no value is ever
        // returned.
        throw (T) thrown;
    }
}
