package com.quanotor;

import java.util.ArrayList;

// Shows the first media of the list's chat in the info screen's media card, once ChatInfoLoadTask has found them.
class ChatInfoUpdateTask implements Runnable {
	final ContactListCallback callback;
	final ArrayList media;

	ChatInfoUpdateTask(ContactListCallback callback, ArrayList media) {
		this.callback = callback;
		this.media = media;
	}

	@Override
	public void run() {
		ChatInfoLoadTask task = this.callback.owner;
		if (!task.isCancelled()) {
			task.chatInfo.showMediaCard(this.media, ListChatInfo.getContact(task.chatInfo).contactKey);
		}
	}
}
