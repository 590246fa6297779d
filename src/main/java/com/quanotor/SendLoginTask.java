package com.quanotor;

import android.os.AsyncTask;

import com.quanotor.messaging.MessageService;

// Logs the chat connection in from the background (AlarmService, while a user is set up but not online): starts the
// message service and has it connect, forcing a new connection when the alarm asks for one.
class SendLoginTask extends AsyncTask<Void, Void, Void> {
	private final boolean force;

	SendLoginTask(boolean force) {
		this.force = force;
	}

	@Override
	protected Void doInBackground(Void... params) {
		MessageService.startMessagingWithFlags(App.instance, false, this.force);
		return null;
	}
}
