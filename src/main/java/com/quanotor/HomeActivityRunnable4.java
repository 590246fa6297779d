package com.quanotor;

// Closes the home search bar, without animation, once another screen has opened over it.
class HomeActivityRunnable4 implements Runnable {
	final HomeActivity activity;

	HomeActivityRunnable4(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HomeActivity.closeSearch(this.activity, false);
	}
}
