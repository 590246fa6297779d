package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Keeps the chat's search text in step with the search box of the search action mode.
class ConversationTextWatcher implements TextWatcher {
	final SearchActionCallback callback;
	final EditText searchBox;

	ConversationTextWatcher(SearchActionCallback callback, EditText searchBox) {
		this.callback = callback;
		this.searchBox = searchBox;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		Conversation.setSearchString(callback.conversation, searchBox.getText().toString());
	}
}
