package com.quanotor;

// A receipt for MessageDispatchHandler to store: the chat (value), the resource it came from (label) and when.
final class KeyBlockData {
	String value;
	String label;
	long timestamp;
}
