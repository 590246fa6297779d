/*
 * Status listener for the message details screen that refreshes its adapter on a full reset, or on
 * an update whose jid has a row on the screen; name, item, delete and select events are ignored.
 */
package com.quanotor;

import java.util.Collection;

class MessageDetailsListener implements StatusListener {
	final MessageDetailsActivity activity;

	MessageDetailsListener(MessageDetailsActivity messageDetailsActivity) {
		activity = messageDetailsActivity;
	}

	@Override
	public void onNameChanged(String jid) {
	}

	@Override
	public void onItemsChanged(Collection jids) {
	}

	@Override
	public void onReset() {
		MessageDetailsActivity.getAdapter(activity).notifyDataSetChanged();
	}

	@Override
	public void onUpdated(String jid) {
		// Checking for the row first avoids redrawing the list for jids it does not show.
		if (MessageDetailsActivity.hasRow(activity, jid)) {
			MessageDetailsActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}

	@Override
	public void onDeleted(String jid) {
	}

	@Override
	public void onSelected(String jid) {
	}
}
