/*
 * Relays a response to two optional callbacks. A status code goes to the progress listener and an
 * entry runs the runnable, and either step is skipped when its callback is null.
 */
package com.quanotor.protocol;

class CallbackHandler extends ResponseHandler {
    final Runnable callback;
    final ProgressListener errCallback;
    final ProtocolClient owner;

    CallbackHandler(ProtocolClient protocolClient, Runnable runnable, ProgressListener listener) {
		this.owner = protocolClient;
		this.callback = runnable;
		this.errCallback = listener;
	}

	@Override
    public void onStatus(int status) {
        if (this.errCallback != null) {
            this.errCallback.onProgress(status);
        }
    }

    @Override
    public void onEntry(ProtocolTreeNode node, String id) {
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
