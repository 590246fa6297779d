/*
 * Holds key material: an EncryptedBlob built from the encrypted keys, key id, device identifier,
 * IV and identity key, plus separate ephemeral and signing keys. The fields are public and
 * mutable, and the byte arrays are stored as given. toString joins three decoded labels with the
 * blob's own text and the two arrays printed element by element.
 */
package com.quanotor;

import java.util.Arrays;

public class KeyBundle {
    public EncryptedBlob keys;
    public byte[] ephemeralKey;
    public byte[] signingKey;
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        // Three labels, decoded in index order; toString uses them in reverse, with entry 2 first
        // and entry 0 last.
        String[] stringDeobfuscated = new String[3];
        String stringObfuscated = "";
        char[] stringObfuscatedChars = stringObfuscated.toCharArray();

        int length = stringObfuscatedChars.length;
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            // The XOR key for each char comes from its index mod 5 over 80, 118, 102, 99 and 96;
            // index 5 wraps back to 80.
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 80;
                break;
            case 1:
                stringObfuscatedChar ^= 118;
                break;
            case 2:
                stringObfuscatedChar ^= 102;
                break;
            case 3:
                stringObfuscatedChar ^= 99;
                break;
            default:
                stringObfuscatedChar ^= 96;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }

        stringObfuscated = new String(stringObfuscatedChars).intern();

        stringDeobfuscated[0] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
        // The second and third passes repeat the first exactly, and each restarts at index 0.
        stringObfuscated = "";
        stringObfuscatedChars = stringObfuscated.toCharArray();
        length = stringObfuscatedChars.length;
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 80;
                break;
            case 1:
                stringObfuscatedChar ^= 118;
                break;
            case 2:
                stringObfuscatedChar ^= 102;
                break;
            case 3:
                stringObfuscatedChar ^= 99;
                break;
            default:
                stringObfuscatedChar ^= 96;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        stringObfuscated = new String(stringObfuscatedChars).intern();

        stringDeobfuscated[1] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);
        stringObfuscated = "";
        stringObfuscatedChars = stringObfuscated.toCharArray();
        length = stringObfuscatedChars.length;
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 80;
                break;
            case 1:
                stringObfuscatedChar ^= 118;
                break;
            case 2:
                stringObfuscatedChar ^= 102;
                break;
            case 3:
                stringObfuscatedChar ^= 99;
                break;
            default:
                stringObfuscatedChar ^= 96;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        stringObfuscated = new String(stringObfuscatedChars).intern();

        stringDeobfuscated[2] = jo.yousef.whatsapp.yo.ApplyYou(stringObfuscated);

        strings = stringDeobfuscated;
    }

    public KeyBundle(final byte[] encryptedKeys, final String keyId, final byte[] deviceIdentifier,
            final byte[] iv, final byte[] ephemeralKey, final byte[] identityKey,
            final byte[] signingKey) {
        // Five of the seven arguments go into the blob; ephemeralKey and signingKey are kept
        // directly on the bundle.
        this.keys = new EncryptedBlob(encryptedKeys, keyId, deviceIdentifier, iv, identityKey);
        // The arrays are stored by reference, so later changes made by the caller show through the
        // bundle.
        this.ephemeralKey = ephemeralKey;
        this.signingKey = signingKey;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as the text null, so a missing ephemeral or signing
        // key does not throw here. A null keys field does throw, at keys.toString().
        return strings[2] + keys.toString() + strings[1] + Arrays.toString(ephemeralKey) + strings[0] + Arrays.toString(signingKey) + "";
    }

}
