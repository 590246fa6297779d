package com.quanotor;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * PBKDF2 with HMAC-SHA1 over a byte secret (the platform's PBKDF2 takes only char passwords).
 */
public final class KeyDerivation {

    // a key of keyBits bits from secret and salt, in the given number of iterations
    public static SecretKey deriveKey(byte[] secret, byte[] salt, int iterations, int keyBits) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            int macLength = mac.getMacLength();
            byte[] key = new byte[keyBits / 8];
            for (int block = 1, offset = 0; offset < key.length; block++, offset += macLength) {
                mac.update(salt);
                mac.update(new byte[]{(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block});
                byte[] u = mac.doFinal();
                byte[] t = u.clone();
                for (int i = 1; i < iterations; i++) {
                    u = mac.doFinal(u);
                    for (int j = 0; j < t.length; j++) {
                        t[j] ^= u[j];
                    }
                }
                System.arraycopy(t, 0, key, offset, Math.min(macLength, key.length - offset));
            }
            return new SecretKeySpec(key, "RC4");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
