/*
 * Error listener that records the value 500 for the stored jid through
 * LocationShareManager.putCount on any exception, without inspecting the exception.
 */
package com.quanotor;

import com.quanotor.protocol.ProtocolEventListener;

class ErrorCallback implements com.quanotor.protocol.ErrorListener {
	final ProtocolEventListener owner;
	final String jid;

	ErrorCallback(ProtocolEventListener protocolEventListener, String s) {
		owner = protocolEventListener;
		jid = s;
	}

	@Override
	public void onError(Exception exception) {
		LocationShareManager.putCount(jid, 500);
	}
}
