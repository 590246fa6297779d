package com.quanotor.protocol;

public interface StatusListener {
	void onReady();
	void onProgress(int progress);
	void onEvent(long timestamp,String message);
	void onFinished();
}
