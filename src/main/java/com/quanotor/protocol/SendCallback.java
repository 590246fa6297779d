/*
 * Relays a send's outcome. Each status goes to the optional progress listener and then to the
 * client's callbacks through onAck, with the path given at construction. A response entry runs the
 * optional completion Runnable, and an exception goes to the optional error listener.
 */
package com.quanotor.protocol;

class SendCallback extends ResponseHandler
{

    final ProtocolClient client;
    final Runnable onDone;
    final ProgressListener progress;
    final String path;
    final ErrorListener errors;

    SendCallback(ProtocolClient protocolclient, Runnable runnable, ProgressListener progresslistener, String s, ErrorListener errorlistener)
    {
        super();
        client = protocolclient;
        onDone = runnable;
        progress = progresslistener;
        path = s;
        errors = errorlistener;
    }

    @Override
    public void onStatus(int i)
    {
        if(progress != null)
            progress.onProgress(i);
        client.callbacks.onAck(i, path);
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
