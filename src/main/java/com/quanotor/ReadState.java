package com.quanotor;

// How far a stream of encrypted media has been read: still in the data, in the trailing MAC, or done.
public enum ReadState {
	DATA_REMAINING, MAC_REMAINING, FINISHED
}
