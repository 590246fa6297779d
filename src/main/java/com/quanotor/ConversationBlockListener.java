package com.quanotor;

import android.content.DialogInterface;

// Blocks the chat's contact, refreshes the chat and closes the screen (see DelayedRefreshRunnable).
class ConversationBlockListener implements DialogInterface.OnClickListener {
	final Conversation conversation;

	ConversationBlockListener(Conversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(new DelayedRefreshRunnable(this)).start();
	}
}
