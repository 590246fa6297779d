/*
 * Receiver interface for incoming chat events, with sixteen methods. Every method except onNotice
 * takes a jid first, and all but onNotice and onCount also take a message id. Each then carries
 * one kind of payload, such as call parameters, status records, packets, quoted keys, group
 * changes or sync data.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.FlaggedString;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.PacketInfo;
import com.quanotor.protocol.ProfileInfo;
import com.quanotor.protocol.ProtocolMessage;
import com.quanotor.protocol.StatusRecord;

public interface MessageSink {
	void onNotice(String item);

	void onCount(String jid, int size);

	void onRecord(String jid, String id, int flag, CallParams callParams);

	void onAlert(String jid, String id, FlaggedString flaggedString);

	void onAction(String jid, String id, ProfileInfo profile);

	void onFile(String jid, String id, StatusRecord statusRecord);

	void onMedia(String jid, String id, ProtocolMessage text);

	void onVoice(String jid, String id, Packet packet);

	void onVideo(String jid, String id, PacketInfo audioAttributes);

	void onLink(String jid, String id, String message);

	void onQuote(String jid, String id, String caption, MessageKey key);

	void onReply(String jid, String id, String ctx, MessageKey key, int qty);

	void onGroupEvent(String jid, String id, String event, String author, String message, String reason);

	void onGroupChange(String jid, String id, String text, String property, String value, String newValue, boolean newsubject);

	void onSync(String jid, String id, boolean setting, String data, String title, long callId, String operation);

	/**
	 * onRemove carries only the jid, the id and a from value, with no payload object.
	 */
	void onRemove(String jid, String id, String from);
}
