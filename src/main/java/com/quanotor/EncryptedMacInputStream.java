/*
 * Wraps a plain InputStream so that reads return ciphertext. Each chunk read from the source goes
 * through an encrypt-mode Cipher and is fed to a Mac. At the end of the source, the cipher's final
 * block and the first 10 bytes of the MAC are returned. Output that does not fit the caller's
 * buffer waits in pending and is served first on the next read, and once the trailer is drained,
 * reads return -1.
 */
package com.quanotor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;

// Encrypts the source stream while reading and appends a MAC after the last block.
public class EncryptedMacInputStream extends InputStream {

    private final Cipher cipher;
    private final Mac mac;
    private final InputStream source;

    /**
     * Set once the trailer has been queued; together with an empty pending, it marks the end of
     * the stream.
     */
    private boolean ended;
    /**
     * Bytes already produced but not yet returned, either ciphertext overflow or the final
     * trailer; they are drained before the source is read again.
     */
    private ByteArrayInputStream pending;

    public EncryptedMacInputStream(InputStream source, CryptoKeys keys) {
        this.source = source;
        this.cipher = AesHmacCrypto.createCipher(keys.getMacKey(), keys.getIv(), Cipher.ENCRYPT_MODE);
        this.mac = AesHmacCrypto.createMac(keys.getMacKey(), keys.getAesKey());
    }

    @Override
    public int read() throws IOException {
        byte[] buffer = new byte[1];
        int read;

        while ((read = read(buffer, 0, buffer.length)) == 0) Thread.yield();

        if (read == -1) return -1;
        else return buffer[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (pending != null) {
            // Leftover bytes from the previous call are returned before more source data is read,
            // which keeps the output in order.
            int read = pending.read(buffer, offset, length);

            if (read > 0) {
                return read;
            } else {
                pending = null;

                if (ended) {
                    return -1;
                }
            }
        }

        // The source fills the caller's buffer and is encrypted from there, so the plain bytes in
        // that region are then overwritten by ciphertext.
        int read = source.read(buffer, offset, length);

        if (read == -1) {
            // End of source: emit the final cipher block followed by the MAC.
            ByteBuffer output = ByteBuffer.allocate(40 + 2);

            try {
                byte[] symbolicByte = cipher.doFinal();
                output.put(symbolicByte);
                // The MAC covers all ciphertext passed to update plus this final block, and only
                // its first 10 bytes are appended.
                output.put(org.whispersystems.libsignal.util.ByteUtil.trim(mac.doFinal(symbolicByte), 10));
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                // These are rethrown as an unchecked AssertionError rather than an IOException.
                throw new AssertionError(e);
            }

            output.flip();

            byte[] outputBytes = new byte[output.remaining()];
            output.get(outputBytes);

            pending = new ByteArrayInputStream(outputBytes);
            ended = true;

            return pending.read(buffer, offset, length);
        } else if (read > 0) {
            byte[] symbolicByte = cipher.update(buffer, offset, read);
            mac.update(symbolicByte);

            // The cipher can return more than was read by flushing a block it held back. For
            // example, asking for 20 bytes after 12 were held gives 32 bytes of output: 20 are
            // returned and 12 wait in pending.
            if (symbolicByte.length <= length) {
                System.arraycopy(symbolicByte, 0, buffer, offset, symbolicByte.length);
                return symbolicByte.length;
            } else {
                System.arraycopy(symbolicByte, 0, buffer, offset, length);
                pending = new ByteArrayInputStream(symbolicByte, length, symbolicByte.length -length);

                return length;
            }
        }

        // Only a zero-byte source read reaches this point, and that 0 is returned as is.
        return read;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
