package com.quanotor;

import android.view.ViewTreeObserver;
import android.widget.ListView;

// Once the chat list is laid out without the archived chat, keeps it near the row that left it.
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ArchiveConversationRunnable owner;

	LayoutListener(ArchiveConversationRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		ListView listView = ConversationsFragment.getListView2(this.owner.owner.fragment);
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		listView.setSelection(Math.min(this.owner.owner.position, listView.getCount() - 1));
	}
}
