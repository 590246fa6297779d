package com.quanotor;

import java.util.Arrays;

/**
 * What the server needs to hand back the key of one backup file: its key label, key id and key hash.
 * Equal bundles (backups made with the same key) are asked for once.
 */
final class CipherKeyBundle {
    private final String label;
    private final byte[] macKey;
    private final byte[] cipherKey;

    CipherKeyBundle(String label, byte[] macKey, byte[] cipherKey) {
        this.label = label;
        this.macKey = macKey;
        this.cipherKey = cipherKey;
    }

    static String getLabel(CipherKeyBundle bundle) {
        return bundle.label;
    }

    static byte[] getMacKey(CipherKeyBundle bundle) {
        return bundle.macKey;
    }

    static byte[] getCipherKey(CipherKeyBundle bundle) {
        return bundle.cipherKey;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CipherKeyBundle)) {
            return false;
        }
        CipherKeyBundle bundle = (CipherKeyBundle) other;
        return this.label.equals(bundle.label) && Arrays.equals(this.macKey, bundle.macKey) && Arrays.equals(this.cipherKey, bundle.cipherKey);
    }

    @Override
    public int hashCode() {
        return (this.label.hashCode() * 31 + Arrays.hashCode(this.macKey)) * 31 + Arrays.hashCode(this.cipherKey);
    }
}
