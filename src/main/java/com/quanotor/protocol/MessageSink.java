/*
 * Outgoing side of the protocol. An implementation can be reset, given a mode and closed, and it
 * sends stanzas, encrypted payloads, text, raw bytes, signed keys and sender keys.
 */
package com.quanotor.protocol;

public interface MessageSink {
	void reset();

	void setMode(int mode);

	void sendStanza(StanzaAttributes attrs, int mood);

	void sendStanzaWithKey(StanzaAttributes attrs, MessageKey msgKey);

	void sendEncryptedStanza(StanzaAttributes attrs, MessageKey msgKey,
			byte[] encryptedBytes, int sessMgStat, long oldid);

	void sendMessage(MessageKey rsaKey, byte[] mdkData, int raaakLength,
			long oldID);

	void sendText(String text);

	void sendTextWithMode(String text, int mode);

	void sendSignedKey(String user, byte[] publicKey, byte[] signature,
			byte countByte, CipherParams encryptionParams,
			CipherParams sigParams);

	void sendBytes(byte[] bs);

	void sendSenderKey(byte[] userInfo, byte arrayCount, byte[] keyId,
			byte[][] publicKeys, byte[] signature);

	void close();

	
}
