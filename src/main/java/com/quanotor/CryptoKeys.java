/*
 * Holder for an IV and three key byte arrays supplied by the caller. The getters return the stored
 * arrays themselves, so changing a returned array changes the keys held here.
 */
package com.quanotor;

public class CryptoKeys {
	/**
	 * Static and mutable, shared by all instances rather than tied to one key set.
	 */
	public static int version;

	private final byte[] ivBytes;
	private final byte[] aesKey;
	private final byte[] macKey;
	private final byte[] hmacKey;

    public CryptoKeys(byte[] ivBytes, byte[] aesKey, byte[] macKey, byte[] hmacKey) {
        this.ivBytes = ivBytes;
        this.aesKey = aesKey;
        this.macKey = macKey;
        this.hmacKey = hmacKey;
    }

    public byte[] getMacKey() {
        return macKey;
    }

	public byte[] getAesKey() {
		return aesKey;
	}

    public byte[] getIv() {
        return ivBytes;
    }

	public byte[] getHmacKey() {
		return hmacKey;
	}
}
