package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.TaskExecutor;

// Confirmed "delete all chats" of the chat settings: deletes them off the UI thread behind progress dialog 6.
class DeleteAllChatsListener implements DialogInterface.OnClickListener {
	final SettingsChat chat;

	DeleteAllChatsListener(SettingsChat chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.chat.showDialog(6);
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				App.cleanUpChats(chat);
				App.postToUi(new Runnable() {
					@Override
					public void run() {
						chat.removeDialog(6);
					}
				});
			}
		});
	}
}
