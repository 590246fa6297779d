package com.quanotor;

import com.lanvedor.util.TextFormatter;

// Profile name dialog of ProfileInfoActivity: saves and sends a changed name and shows it.
class StatusTextCallback implements StatusEditListener {
	final ProfileNameClickListener listener;

	StatusTextCallback(ProfileNameClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCompleted(String name) {
		ProfileInfoActivity activity = this.listener.activity;
		if (!name.equals(App.getSavedFilter(activity))) {
			App.instance.saveToken(name);
			App.sendTypingStatus(name);
		}
		ProfileInfoActivity.getNameView(activity).setText(TextFormatter.format(name, activity));
	}
}
