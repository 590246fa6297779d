package com.quanotor;

// The user's location is known at last: the map goes there (on the picker's UI thread).
class FirstFixCallback implements Runnable {
	final LocationPickerClickListener2 listener;

	FirstFixCallback(LocationPickerClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.picker.runOnUiThread(new LocationPickerUpdateTask(listener.picker));
	}
}
