package com.quanotor.protocol;

public interface PacketDecoder {
	ProtocolTreeNode decode(final byte[] data);
}
