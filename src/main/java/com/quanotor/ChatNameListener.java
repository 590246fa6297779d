package com.quanotor;

// Takes the name typed in the broadcast list's rename dialog.
class ChatNameListener implements StatusEditListener {
	final ListChatInfo info;

	ChatNameListener(ListChatInfo info) {
		this.info = info;
	}

	@Override
	public void onCompleted(String name) {
		info.onNameChanged(name);
	}
}
