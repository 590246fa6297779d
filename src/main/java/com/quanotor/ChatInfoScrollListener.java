/*
 * Scroll listener that hands the layout held by the given ScrollRestoreRunnable to
 * ChatInfoLayout.onScrollChanged whenever the list scrolls.
 */
package com.quanotor;

import android.widget.AbsListView;

class ChatInfoScrollListener implements AbsListView.OnScrollListener {
	final ScrollRestoreRunnable holder;

	ChatInfoScrollListener(ScrollRestoreRunnable holder) {
		this.holder = holder;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ChatInfoLayout.onScrollChanged(this.holder.layout);
	}

	/**
	 * A change of scroll state, such as a fling coming to rest, triggers the same update as a
	 * change of position.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ChatInfoLayout.onScrollChanged(this.holder.layout);
	}
}
