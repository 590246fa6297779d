package com.quanotor.protocol;

import java.io.IOException;

public interface PacketSession {
	String getSessionId();

	void send(final StreamCodec codec);

	void start();

	void stop() throws IOException;

	ProtocolTreeNode nextPacket() throws IOException;
}
