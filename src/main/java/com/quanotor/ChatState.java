package com.quanotor;

// A peer typing in a chat: who (in groups, the participant) and how (0 = composing, 1 = recording).
public class ChatState {
	public final String jid;
	public final int state;

	public ChatState(String jid, int state) {
		this.jid = jid;
		this.state = state;
	}
}
