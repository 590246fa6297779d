/*
 * Holder grouping a chat's name and jid with a TextCallback and a ProgressListener; the
 * package-private fields are set by the constructor.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.ProgressListener;
import com.quanotor.protocol.TextCallback;

public class ChatInfo {
	String name;
	String jid;
	TextCallback connection;
	ProgressListener listener;

	public ChatInfo(String newName, String newJid, TextCallback newConnection, ProgressListener newListener) {
		name = newName;
		jid = newJid;
		connection = newConnection;
		listener = newListener;
	}
}
