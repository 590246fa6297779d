package com.quanotor.observablescrollview;

// Direction of the last scroll of an observable list when the touch ended.
public enum ScrollDirection {
	STOP,
	UP,
	DOWN
}
