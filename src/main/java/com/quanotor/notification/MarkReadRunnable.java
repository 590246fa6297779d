package com.quanotor.notification;

import com.quanotor.App;
import com.quanotor.Contact;

// The chat's action on a watch without a reply: marks the chat read and updates the notifications.
class MarkReadRunnable implements Runnable {
	final Contact contact;

	MarkReadRunnable(Contact contact) {
		this.contact = contact;
	}

	@Override
	public void run() {
		App.updateUnreadCount(this.contact, true, true);
	}
}
