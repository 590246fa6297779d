package com.quanotor;

import java.util.List;

// Sends a batch of messages to the web session anew when the first try failed.
public class GroupTargetTask extends TaskBase {
	final String jid;
	final List messages;
	final int type;
	final boolean silent;

	public GroupTargetTask(String jid, List messages, int type, boolean silent) {
		this.jid = jid;
		this.messages = messages;
		this.type = type;
		this.silent = silent;
	}

	@Override
	public void execute() {
		App.sendMessages(this.type, this.messages, false, this.silent, null, null);
	}

	@Override
	public String describe() {
		return this.jid + " " + this.messages.size() + " " + this.type + " " + this.silent;
	}
}
