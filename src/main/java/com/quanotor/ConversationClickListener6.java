/*
 * On click, turns off search mode on the callback's conversation by passing false to
 * Conversation.setSearchActive.
 */
package com.quanotor;

import android.view.View;

class ConversationClickListener6 implements View.OnClickListener {
	final SearchActionCallback status;

	ConversationClickListener6(SearchActionCallback searchactionmodecallback) {
		super();
		status = searchactionmodecallback;
	}

	public void onClick(View view) {
		boolean searchMode = false;
		Conversation conversation = status.conversation;
		Conversation.setSearchActive(conversation, searchMode);
	}
}
