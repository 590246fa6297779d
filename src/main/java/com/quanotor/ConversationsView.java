package com.quanotor;

// The chat list as the home screen's search box sees it.
interface ConversationsView {
	void applyQuery(String query);
}
