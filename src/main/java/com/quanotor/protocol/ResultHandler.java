/*
 * On a response, collects properties from the node into two fresh Hashtables through
 * ProtocolClient.readProperties, which is given a fixed string built at class load. The tables and
 * the result string then go to the client's event listener through onSync, and the optional
 * completion Runnable runs last. Status codes go only to the optional progress listener.
 */
package com.quanotor.protocol;

import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

class ResultHandler extends ResponseHandler
{

    final ProtocolClient client;
    final Runnable onDone;
    final ProgressListener progress;
	
	private static final String decodedText = decode("");

    ResultHandler(ProtocolClient protocolclient, Runnable runnable, ProgressListener progresslistener)
    {
        super();
        client = protocolclient;
        onDone = runnable;
        progress = progresslistener;
    }

    // XOR-decodes an obfuscated literal before passing it through yo.ApplyYou
    private static String decode(String s)
    {
        int key[] = { 55, 39, 72, 15, 72 };
        char cs[] = s.toCharArray();
        for(int i = 0; i < cs.length; i++)
            cs[i] = (char)(key[i % 5] ^ cs[i]);
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onStatus(int status)
    {
        if(progress != null)
            progress.onProgress(status);
    }

    @Override
    public void onEntry(ProtocolTreeNode protocoltreenode, String resultStr)
    {
        // New tables per response, so each onSync call gets its own maps rather than contents left
        // from earlier responses.
        Hashtable hashtable = new Hashtable();
        Hashtable hashtable1 = new Hashtable();
        ProtocolClient.readProperties(client, protocoltreenode, hashtable, hashtable1, decodedText);
        ProtocolClient.getEventListener(client).onSync(resultStr, hashtable, hashtable1);
        if(onDone != null)
            onDone.run();
    }
}
