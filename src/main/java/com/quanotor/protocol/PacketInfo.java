package com.quanotor.protocol;

public class PacketInfo {
	public byte[] keyBytes;
	public String keyAlgorithm;
	public byte[] macBytes;
	public String macAlgorithm;
	public String label;
}
