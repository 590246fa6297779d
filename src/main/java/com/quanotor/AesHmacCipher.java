/*
 * Each helper works on whole arrays in one doFinal call. hmacSha256 and aesEncrypt build their Mac
 * or Cipher through AesHmacCrypto, whose argument order puts data or iv before the key.
 */
package com.quanotor;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

// AES-CBC and HMAC-SHA256 on whole byte arrays, for the location sharing keys.
final class AesHmacCipher {

    static byte[] hmacSha256(byte[] key, byte[] data) {
        return AesHmacCrypto.createMac(data, key).doFinal();
    }

    // null when encryption fails
    static byte[] aesEncrypt(byte[] key, byte[] iv, byte[] data) {
        try {
            return AesHmacCrypto.createCipher(iv, key, Cipher.ENCRYPT_MODE).doFinal(data);
        } catch (GeneralSecurityException e) {
            // A failure comes back as null rather than an exception, so callers must check.
            return null;
        }
    }

    static byte[] concat(byte[] first, byte[] second) {
        // Holds first's bytes, then second's; lengths 16 and 32 give a 48-byte array with second
        // starting at index 16.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
