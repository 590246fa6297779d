package com.quanotor;

import java.util.Collection;

class MessageDetailsListener implements StatusListener {
	final MessageDetailsActivity activity;

	MessageDetailsListener(MessageDetailsActivity messageDetailsActivity) {
		activity = messageDetailsActivity;
	}

	@Override
	public void onContactAdded(String jid) {
	}

	@Override
	public void onContactsUpdated(Collection jids) {
	}

	@Override
	public void onContactsReloaded() {
		MessageDetailsActivity.getAdapter(activity).notifyDataSetChanged();
	}

	@Override
	public void onContactUpdated(String jid) {
		if (MessageDetailsActivity.containsJid(activity, jid)) {
			MessageDetailsActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}

	@Override
	public void onContactRemoved(String jid) {
	}

	@Override
	public void onPhotoChanged(String jid) {
	}
}
