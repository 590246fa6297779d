package com.quanotor.protocol;

/**
 * What the protocol layer needs from its host, set once in ProtocolContextHolder: the current time and the random
 * bytes that make message ids unique, as hex.
 */
public interface ProtocolContext {
	long getTimestamp();

	byte[] getBytes();

	String toHexString(byte[] bytes);
}
