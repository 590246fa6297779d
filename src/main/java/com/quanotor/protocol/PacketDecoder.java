package com.quanotor.protocol;

import java.io.IOException;

public interface PacketDecoder {
	ProtocolTreeNode decode(final byte[] data) throws IOException;
}
