/*
 * Input stream wrapper that feeds the bytes returned by its read and skip methods into a
 * MessageDigest. Every read path funnels into the three-argument read, and skip reads into an
 * internal buffer instead of skipping, so skipped bytes are hashed too. getDigest finalizes the
 * hash on its first call and caches it. Later reads go into the reset digest object, and getDigest
 * no longer reports them.
 */
package com.quanotor;

import android.support.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helper input stream for streaming and calculating hash in same time.
 */
public class HashingInputStream extends FilterInputStream {
    private static final String algorithm;
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 0x50);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 0x7A);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 0x43);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 0x65);
                    break;
                default:
                    chars[i] = (char) (c ^ 0x5A);
                    break;
            }
        }
        algorithm = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    private final byte[] buffer;

    private final MessageDigest messageDigest;
    private byte[] digest;

    public HashingInputStream(InputStream in) {
        super(in);
        try {
            // An unavailable algorithm is raised as AssertionError, so construction fails instead
            // of yielding a stream that does not hash.
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException exception) {
            throw new AssertionError(exception);
        }
        // Scratch buffer used only by skip, so a single skip call consumes at most 8192 bytes.
        buffer = new byte[8192];
    }

    public byte[] getDigest() {
        // MessageDigest.digest resets the digest, so the first result is cached and repeated calls
        // return the same hash.
        if (digest == null) {
            digest = messageDigest.digest();
        }
        return digest;
    }

    @Override
    public int read() {
        // A single-byte read goes through the three-argument read so that the byte is hashed; a
        // zero count yields the thread and retries until data arrives or the stream ends.
        byte data[] = new byte[1];
        while (true) {
            int count = read(data, 0, data.length);
            if (count == -1) {
                return -1;
            }
            if (count == 0) {
                Thread.yield();
                continue;
            }
            // Masking maps the signed byte into 0..255 as InputStream requires; for example, byte
            // -1 becomes 255.
            return data[0] & 0xFF;
        }
    }

    @Override
    public int read(@NonNull byte[] data) {
        return read(data, 0, data.length);
    }

    @Override
    public int read(byte[] data, int offset, int length) {
        try {
            int result = super.read(data, offset, length);
            // Only positive counts are hashed, so -1 at end of stream and 0 leave the digest
            // unchanged.
            if (result > 0) {
                messageDigest.update(data, offset, result);
            }
            return result;
        } catch (Throwable throwable) {
            // IOExceptions from the wrapped stream propagate unchanged even though these overrides
            // declare no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public long skip(long bytesCount) {
        // Reading instead of skipping puts skipped bytes into the hash. For example, skip(20000)
        // reads at most 8192 bytes and returns that count, and it returns -1 at end of stream.
        return read(buffer, 0, (int) Math.min(buffer.length, bytesCount));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
