/*
 * Relays all three kinds of response to optional callbacks. A status goes to the progress
 * listener, an entry runs the runnable, and an exception goes to the error listener, each skipped
 * when its target is null.
 */
package com.quanotor.protocol;

class ErrorCallbackHandler extends ResponseHandler {
    final Runnable callback;
    final ProgressListener errCallback;
    final ProtocolClient owner;
    final ErrorListener exCallback;
    
    ErrorCallbackHandler(ProtocolClient protocolClient, Runnable runnable, ProgressListener listener, ErrorListener errorListener) {
		this.owner = protocolClient;
		this.callback = runnable;
		this.errCallback = listener;
		this.exCallback = errorListener;
	}

	@Override
    public void onStatus(int status) {
        if (this.errCallback != null) {
            this.errCallback.onProgress(status);
        }
    }

    @Override
    public void onEntry(ProtocolTreeNode node, String jid) {
        if (this.callback != null) {
            this.callback.run();
        }
    }

    /**
     * Unlike the sibling handlers, this one also forwards failures, so a caller that passes a null
     * error listener gets the exception silently dropped here.
     */
    @Override
    public void onError(Exception e) {
        if (this.exCallback != null) {
            this.exCallback.onError(e);
        }
    }
}
