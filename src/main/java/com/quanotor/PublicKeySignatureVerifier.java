package com.quanotor;

import android.util.Base64;
import android.text.TextUtils;

import com.lanvedor.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies a given signature was created by the given public key.
 */
public class PublicKeySignatureVerifier {

    /**
     * Convert a public key given in base64 to a PublicKey object.
     *
     * @param key Public key in base64
     * @return public key
     */
    private static PublicKey parsePublicKey(String key) {
        try {
            final byte[] bytes = Base64.decode(key.getBytes(), 0);
            final KeyFactory factory = KeyFactory.getInstance(STRINGS[4]);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(bytes);
            return factory.generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e(STRINGS[5]);
            throw new IllegalArgumentException(e);
        }
    }


    /**
     * Verify whether the provided signature was created by the key for the given payload.
     *
     * @param key base64 encoded public key
     * @param payload cleartext string to verify
     * @param signature  base64 encoded signature to verify
     * @return true if signature was created with the private key of the provided public key
     */
    public static boolean verifySignature(String key, String payload, String signature) {
        final boolean valid;
        if (TextUtils.isEmpty(key)) {
            Log.e(STRINGS[2]);
            return false;
        }
        if (TextUtils.isEmpty(payload)) {
            Log.e(STRINGS[0]);
            return false;
        }
        if (TextUtils.isEmpty(signature)) {
            Log.e(STRINGS[3]);
            return false;
        }

        final PublicKey publicKey = parsePublicKey(key);
        valid = verifySignatureWithKey(publicKey, payload, signature);
        Log.i(STRINGS[1] + valid);
        return valid;
    }

    /**
     * Verify whether the provided signature was created by the provided public key.
     *
     * @param publicKey public key to verify signature
     * @param payload plaintext string to be verified
     * @param signatureString signature in base64
     * @return true if signature was created with the private key of the provided public key
     */
    private static boolean verifySignatureWithKey(PublicKey publicKey, String payload, String signatureString) {
        try {
            final Signature signer = Signature.getInstance(STRINGS[7]);
            signer.initVerify(publicKey);
            signer.update(payload.getBytes());
            final byte[] signature = Base64.decode(signatureString, 0);
            if(!signer.verify(signature)) {
            	Log.e(STRINGS[9]);
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.logErrorWithCause(STRINGS[6], e);
            return false;
        } catch (InvalidKeyException e) {
            Log.logErrorWithCause(STRINGS[10], e);
            return false;
        } catch (SignatureException e) {
            Log.logErrorWithCause(STRINGS[8], e);
            return false;
        }
    }



    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[i] = (char) (mask ^ chars[i]);
            }
            STRINGS[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
    }
}
