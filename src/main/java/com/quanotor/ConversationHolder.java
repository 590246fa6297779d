package com.quanotor;

// The chat screen that is open at the moment, if any (a holder, so callers need no null check).
public class ConversationHolder {
	private final Conversation conversation;

	public ConversationHolder(Conversation conversation) {
		this.conversation = conversation;
	}

	public boolean isValid() {
		return conversation != null;
	}

	public Conversation getConversation() {
		return conversation;
	}
}
