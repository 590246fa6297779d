package com.quanotor;

import android.view.KeyEvent;
import android.widget.TextView;

// The search key of the search box looks for the text in older messages.
class ConversationEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActionCallback callback;

	ConversationEditorActionListener(SearchActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		Conversation.setSearchActive(callback.conversation, true);
		return true;
	}
}
