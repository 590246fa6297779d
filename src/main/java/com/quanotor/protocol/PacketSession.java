package com.quanotor.protocol;

public interface PacketSession {
	String getSessionId();

	void send(final StreamCodec codec);

	void start();

	void stop();

	ProtocolTreeNode nextPacket();
}
