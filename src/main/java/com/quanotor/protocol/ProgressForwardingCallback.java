/*
 * Reports each status code to the optional progress listener and then to the client's callbacks
 * through onCode. On a response entry it runs the optional completion Runnable without reading the
 * node.
 */
package com.quanotor.protocol;

class ProgressForwardingCallback extends ResponseHandler
{

    final ProtocolClient client;
    final Runnable onDone;
    final ProgressListener progress;

    ProgressForwardingCallback(ProtocolClient protocolclient, Runnable runnable, ProgressListener progresslistener)
    {
        super();
        client = protocolclient;
        onDone = runnable;
        progress = progresslistener;
    }

    @Override
	public void onStatus(int i)
    {
        if(progress != null)
            progress.onProgress(i);
        client.callbacks.onCode(i);
    }

    @Override
	public void onEntry(ProtocolTreeNode protocoltreenode, String s)
    {
        if(onDone != null)
            onDone.run();
    }
}
