package com.quanotor;

// Closes the quick contact card once the photo screen has taken over.
class ProfilePhotoRunnable implements Runnable {
	final ProfilePhotoClickListener3 listener;

	ProfilePhotoRunnable(ProfilePhotoClickListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		QuickContactActivity.setExiting(this.listener.activity, false);
	}
}
