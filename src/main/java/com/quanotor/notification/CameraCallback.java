package com.quanotor.notification;

import com.quanotor.App;
import com.quanotor.Contact;

// A reply spoken or picked on a watch: sends it to the chat and marks the chat read.
class CameraCallback implements Runnable {
	final AndroidWear service;
	final Contact contact;
	final String message;

	CameraCallback(AndroidWear service, Contact contact, String message) {
		this.service = service;
		this.contact = contact;
		this.message = message;
	}

	@Override
	public void run() {
		App.sendRawPair(this.contact, this.message);
		App.updateUnreadCount(this.contact, false, true);
	}
}
