/*
 * Holder bundling a session id with text, progress and error callbacks and a KeyValuePair. The
 * constructor assigns each field once.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.ErrorListener;
import com.quanotor.protocol.KeyValuePair;
import com.quanotor.protocol.ProgressListener;
import com.quanotor.protocol.TextCallback;

public class OutgoingMessageParams {
	String sessionId;
	TextCallback callback;
	ProgressListener listener;
	ErrorListener contact;
	KeyValuePair presence;

	public OutgoingMessageParams(String id, TextCallback textCallback, ProgressListener progressListener, ErrorListener resultCallback, KeyValuePair value) {
		sessionId = id;
		callback = textCallback;
		listener = progressListener;
		contact = resultCallback;
		presence = value;
	}
}
