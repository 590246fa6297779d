package com.quanotor.protocol;

public interface ErrorListener {
	void onError(Exception e);
}
