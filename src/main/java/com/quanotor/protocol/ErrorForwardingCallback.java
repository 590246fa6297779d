/*
 * Forwards a request's outcome to optional hooks: status codes go to the progress listener, a
 * response entry runs the completion Runnable without reading the node, and an exception goes to
 * the error listener. A null hook makes its event a no-op; the client reference is stored but not
 * used here.
 */
package com.quanotor.protocol;

class ErrorForwardingCallback extends ResponseHandler
{

    final Runnable onDone;
    final ProtocolClient client;
    final ErrorListener errors;
    final ProgressListener progress;

    ErrorForwardingCallback(ProtocolClient protocolclient, Runnable runnable, ProgressListener progresslistener, ErrorListener errorlistener)
    {
        super();
        client = protocolclient;
        onDone = runnable;
        progress = progresslistener;
        errors = errorlistener;
    }

    @Override
	public void onStatus(int i)
    {
        if(progress != null)
            progress.onProgress(i);
    }

    @Override
	public void onEntry(ProtocolTreeNode protocoltreenode, String s)
    {
        if(onDone != null)
            onDone.run();
    }

    @Override
	public void onError(Exception exception)
    {
        if(errors != null)
            errors.onError(exception);
    }
}
