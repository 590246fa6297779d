/*
 * Two-way packet transform: encrypt and decrypt each map a byte array to a byte array.
 */
package com.quanotor.protocol;

public interface CipherTransform {
	public byte[] encrypt(byte[] packet);
    public byte[] decrypt(byte[] packet);
}
