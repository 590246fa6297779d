package com.quanotor;

import com.quanotor.protocol.ErrorListener;

// A status change that the server refused: reported like a timed out one.
class StatusErrorCallback implements ErrorListener {
	final SetStatus status;

	StatusErrorCallback(SetStatus status) {
		this.status = status;
	}

	@Override
	public void onError(Exception e) {
		SetStatus.restartTimeout(this.status);
	}
}
