/*
 * InputStream that decrypts ciphertext while feeding the same bytes into a MAC, then checks a
 * 10-byte tag at the end. Each read first drains any buffered plaintext. It then uses the counting
 * stream's transfer status to decide the next step: decrypt the next chunk, or, once only the MAC
 * remains, verify it and buffer the cipher's final output. When neither step applies, it reports
 * end of input. decryptedStream is the shared buffer between these steps and holds plaintext that
 * did not fit a caller's array.
 */
package com.quanotor;

import android.support.annotation.NonNull;

import com.lanvedor.util.Log;

import org.whispersystems.libsignal.util.ByteUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;

public class DecryptingInputStream extends InputStream {
    private final Cipher cipher;
    private final Mac mac;
    private final CountingInputStream segmentStream;
    private InputStream decryptedStream = null;

    public DecryptingInputStream(InputStream stream, CryptoKeys aesKeys, long totalSize) {
        segmentStream = new CountingInputStream(stream, new ProgressCounter(totalSize), null);
        // The mode argument 2 matches Cipher.DECRYPT_MODE in javax.crypto.
        cipher = AesHmacCrypto.createCipher(aesKeys.getMacKey(), aesKeys.getIv(), 2);
        // The MAC must see every ciphertext byte in order, which readAndDecrypt ensures by
        // updating it before each cipher update.
        mac = AesHmacCrypto.createMac(aesKeys.getMacKey(), aesKeys.getAesKey());
        // This bumps the shared static CryptoKeys.version, which readFully captures; a nonzero
        // value makes readFully stop after a single read call.
        if (DialogToastActivity.flagEnabled) {
            CryptoKeys.version++;
        }
    }

    @Override
    public void close() throws IOException {
        segmentStream.close();
    }

    @Override
    public int read() throws IOException {
        // At end of input value is still -1, so -1 is returned. A byte that was read is masked
        // with 0xFF, so byte -1 comes back as 255 rather than looking like end of input.
        byte value = -1;
        byte[] buffer = new byte[1];
        int len;
        // The loop retries while read returns 0, which happens when a step only verified the MAC
        // or produced no plaintext yet.
        do {
            len = read(buffer, 0, buffer.length);
            if (len == -1) {
                return value;
            }
        }
        while (len == 0);
        value = buffer[0];
        return value & 0xFF;
    }

    @Override
    public int read(@NonNull byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int readSize) throws IOException {
        // Buffered plaintext is served first; a result of -1 or 0 from it falls through to the
        // transfer status.
        int n = this.readDecrypted(buffer, offset, readSize);
        if (n <= 0) {
            if (this.segmentStream.getTransferStatus() == ReadState.DATA_REMAINING) {
                n = this.readAndDecrypt(buffer, offset, readSize);
            } else if (this.segmentStream.getTransferStatus() == ReadState.MAC_REMAINING) {
                // verifyAndDecryptTail returns 0 after filling the buffer, so the caller sees 0
                // bytes and the next read drains the final block.
                n = this.verifyAndDecryptTail();
            } else {
                // Once the status is neither state and the buffer is empty, -1 signals end of
                // stream.
                n = -1;
            }
        }

        return n;
    }

    // Checks the trailing 10-byte MAC and buffers the final decrypted block
    private int verifyAndDecryptTail() throws IOException {
        try {
            byte[] theirMac = new byte[10];
            this.readFully(this.segmentStream, theirMac, 0, theirMac.length);
            // Only the first 10 bytes of the computed MAC are compared, and MessageDigest.isEqual
            // does not return early on the first difference. cipher.doFinal is reached only when
            // the tags match, so no tail plaintext is released for a mismatched tag.
            byte[] ourMac = this.mac.doFinal();
            if (!MessageDigest.isEqual(theirMac, ByteUtil.trim(ourMac, 10))) {
                throw new IOException(errorMessages[2]);
            }
            byte[] plaintext = this.cipher.doFinal();
            this.decryptedStream = new ByteArrayInputStream(plaintext);
            return 0;
        } catch (IllegalBlockSizeException e) {
            Log.logWarnException(e);
            throw new IOException(errorMessages[4]);
        } catch (BadPaddingException e) {
            Log.logWarnException(e);
            throw new IOException(errorMessages[3]);
        }
    }

    private int readDecrypted(byte[] buffer, int offset, int maxBytes) throws IOException {
        // Returns -1 before any buffer exists; otherwise it returns the buffer's own result: bytes
        // copied, 0 for a zero-length request, or -1 once drained.
        return this.decryptedStream != null ? this.decryptedStream.read(buffer, offset, maxBytes) : -1;
    }

    private void readFully(InputStream stream, byte[] buffer, int offset, int maxBytes) throws IOException {
        // k is captured once before the loop. When it is zero the loop repeats until maxBytes
        // bytes are read, and reaching end of stream first throws.
        int k = CryptoKeys.version;
        int bytesRead = 0;
        while (bytesRead < maxBytes) {
            int result = stream.read(buffer, offset + bytesRead, maxBytes - bytesRead);
            if (result == -1) {
                throw new IOException(errorMessages[0]);
            }
            bytesRead += result;
            if (k != 0)
                break;
        }
    }

    // Decrypts the next chunk; output beyond maxBytes is kept for later reads
    private int readAndDecrypt(byte[] targetBuffer, int offset, int maxBytes) throws IOException {
        int clearRead = 0;
        // The request is capped at the smaller of maxBytes and getBytesRead. Ciphertext is read
        // straight into the caller's array, and that region is then overwritten with plaintext.
        int readBytes = segmentStream.read(targetBuffer, offset, (int) Math.min(this.segmentStream.getBytesRead(), maxBytes));
        if (readBytes == -1) {
            throw new IOException(errorMessages[1]);
        }

        this.mac.update(targetBuffer, offset, readBytes);
        byte[] clear = this.cipher.update(targetBuffer, offset, readBytes);
        // cipher.update may return more or fewer bytes than were read, or null. Example: with
        // maxBytes 16 and 32 plaintext bytes returned, 16 go into the caller's array and 16 are
        // buffered for the next read.
        if (clear != null && clear.length > maxBytes) {
            byte[][] split = ByteUtil.split(clear, maxBytes, clear.length - maxBytes);
            System.arraycopy(split[0], 0, targetBuffer, offset, split[0].length);
            this.decryptedStream = new ByteArrayInputStream(split[1]);
            clearRead = split[0].length;
        } else if (clear != null) {
            System.arraycopy(clear, 0, targetBuffer, offset, clear.length);
            clearRead = clear.length;
        }

        // A return of 0 means ciphertext was consumed but no plaintext is available yet; read
        // hands that 0 to the caller unchanged.
        return clearRead;
    }

    private static final String[] errorMessages;
    // Decodes the obfuscated error messages
    static {
        String _tmp;
        // Five passes fill slots 0 to 4 in order, following the _c sequence -1, 0, 1, 2, 3, and
        // the last pass publishes errorMessages.
        String[] _tmpStrs = new String[5];
        String _string = "";
        int _c = -1;
        do {
            char[] _chars = _string.toCharArray();
            int _length = _chars.length;
            for (int _i = 0; _length > _i; ++_i) {
                char _char = _chars[_i];
                _chars[_i] = (char) (_char ^ ((char) (_i % 5 != 0 ? (_i % 5 != 1 ? (_i % 5 != 2 ? (_i % 5 != 3 ? 64 : 94) : 24) : 7) : 58)));
            }
            _tmp = jo.yousef.whatsapp.yo.ApplyYou(new String(_chars).intern());
            switch (_c) {
                case 0: {
                    _tmpStrs[1] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 1;
                    continue;
                }
                default: {
                    _tmpStrs[0] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 0;
                    continue;
                }
                case 2: {
                    _tmpStrs[3] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 3;
                    continue;
                }
                case 1: {
                    _tmpStrs[2] = _tmp;
                    _string = "";
                    _tmpStrs = _tmpStrs;
                    _c = 2;
                    continue;
                }
                case 3: {
                    _tmpStrs[4] = _tmp;
                    errorMessages = _tmpStrs;
                    break;
                }
            }
            break;
        } while (true);
    }
}
