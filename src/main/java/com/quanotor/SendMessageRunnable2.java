package com.quanotor;

import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StanzaAttributes;

// A peer asks for one of our messages again (MessagingCallbacks.onMessageFrom, run on the axolotl executor): the
// stored message goes out once more, and the stanza that asked is acknowledged.
class SendMessageRunnable2 implements Runnable {
	final MessageKey key;
	final StanzaAttributes attributes;

	SendMessageRunnable2(MessagingCallbacks owner, MessageKey key, StanzaAttributes attributes) {
		this.key = key;
		this.attributes = attributes;
	}

	@Override
	public void run() {
		Packet packet = App.messageSender.getMessage(this.key);
		if (packet != null) {
			App.sendPacket(packet, false);
		}
		App.ackStanza(this.attributes);
	}
}
