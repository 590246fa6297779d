package com.quanotor.protocol;

// A public key of the end-to-end protocol as the server sends it: its 3-byte id, the key and, for a signed
// pre key, the signature.
public class CipherParams {
	public final byte[] keyId;
	public final byte[] publicKey;
	public final byte[] signature;

	public CipherParams(byte[] keyId, byte[] publicKey, byte[] signature) {
		this.keyId = keyId;
		this.publicKey = publicKey;
		this.signature = signature;
	}
}
