package com.quanotor.accountsync;

// A raw contact of the app's account: its row id and the jid in its source id.
final class UiUpdateRunnable {
	final long rawContactId;
	final String jid;

	UiUpdateRunnable(long rawContactId, String jid) {
		this.rawContactId = rawContactId;
		this.jid = jid;
	}
}
