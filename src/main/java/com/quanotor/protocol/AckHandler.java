/*
 * Handles an acknowledgement reply. Status codes go to the optional progress listener. A reply
 * entry reports its request id to the client's event listener as a removed chat, then runs the
 * optional completion callback.
 */
package com.quanotor.protocol;

class AckHandler extends ResponseHandler {
	
	final ProtocolClient client;
	final Runnable onDone;
	final ProgressListener listener;
	
	AckHandler(ProtocolClient client, Runnable onDone, ProgressListener listener) {
		this.client = client;
		this.onDone = onDone;
		this.listener = listener;
	}

	@Override
	public void onStatus(int status) {
		if(listener != null)
		{
			listener.onProgress(status);
		}
	}

	@Override
	public void onEntry(ProtocolTreeNode response, String id) {
		// Only the request id is passed on, and the reply node is not read.
		ProtocolClient.getEventListener(client).onChatRemoved(id);
		if(onDone != null)
		{
			onDone.run();
		}
	}

}
