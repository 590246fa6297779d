package com.quanotor;

// Told when the messages chosen in a delete dialog (DeleteMessagesDialogs) have been deleted.
interface DeleteCallback {
	void onDeleted();
}
