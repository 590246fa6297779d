package com.quanotor;

import org.whispersystems.libsignal.kdf.HKDFv3;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The end-to-end media encryption: a 32-byte media key expands (HKDF) into the IV, the AES key, the HMAC key and
 * the reference key; the file is AES-CBC encrypted and followed by the HMAC-SHA256 of IV and cipher text.
 */
final class AesHmacCrypto {

    /** Keys in the slots the media code reads them from: getIv() the AES key, getAesKey() the HMAC key, getMacKey() the IV, getHmacKey() the reference key. */
    static CryptoKeys splitKeys(byte[] mediaKey) {
        byte[] derived = new HKDFv3().deriveSecrets(mediaKey, new byte[0], 112);
        byte[][] parts = new byte[4][];
        int[] lengths = {16, 32, 32, 32};
        int offset = 0;
        for (int i = 0; i < parts.length; i++) {
            parts[i] = new byte[lengths[i]];
            System.arraycopy(derived, offset, parts[i], 0, lengths[i]);
            offset += lengths[i];
        }
        return new CryptoKeys(parts[1], parts[2], parts[0], parts[3]);
    }

    static Cipher createCipher(byte[] iv, byte[] key, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    /** An HMAC-SHA256 that has already taken in the IV. */
    static Mac createMac(byte[] iv, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(iv);
            return mac;
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }
}
