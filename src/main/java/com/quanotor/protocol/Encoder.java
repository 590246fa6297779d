package com.quanotor.protocol;

public interface Encoder {
	byte[] encode(ProtocolTreeNode node);
}
