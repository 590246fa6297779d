/*
 * Value with final fields carrying a MessageKey, a raw byte payload, an int type and a long
 * timestamp; the payload array is kept as given.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.MessageKey;

public final class SendRequest {
	public final MessageKey jid;
	public final byte[] payload;
	public final int type;
	public final long timestamp;

	public SendRequest(MessageKey argument, byte[] blob, int newType, long newTimestamp) {
		jid = argument;
		payload = blob;
		type = newType;
		timestamp = newTimestamp;
	}
}
