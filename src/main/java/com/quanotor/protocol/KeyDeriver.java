package com.quanotor.protocol;

public interface KeyDeriver {
	StreamCodec deriveKey(byte[] secretKey, byte[] data);
}
