/*
 * Handles a batched result reply. It fills two fresh tables from the node through the client's
 * readProperties, using one decoded key, and reports them with the reply id to the event
 * listener's onBatch before running the optional completion callback.
 */
package com.quanotor.protocol;

import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

class MessageResultHandler extends ResponseHandler {
    final Runnable callback;
    final ProgressListener errCallback;
	final ProtocolClient owner;
    private static final String key;
    static {
    	// Decodes a single string: each character is XORed with a five-value key chosen by
    	// position, and the result goes through yo.ApplyYou.
    	char[] chars = "".toCharArray();
    	int length = chars.length;
    	for (int j = 0 ; length > j ; j ++) {
    		char ch = chars[j];
    		int mask = 0;
    		switch (j % 5) {
    		case 0:
    			mask = 26;
    			break;
    		case 1:
    			mask = 60;
    			break;
    		case 2:
    			mask = 1;
    			break;
    		case 3:
    			mask = 115;
    			break;
    		default:
    			mask = 102;
    			break;
    		}
    		chars[j] = (char) (mask ^ ch);
    	}
		key = yo.ApplyYou(new String(chars).intern());
    }
    
    MessageResultHandler(ProtocolClient protocolClient, Runnable callback, ProgressListener errCallback) {
		this.owner = protocolClient;
		this.callback = callback;
		this.errCallback = errCallback;
	}

	@Override
    public void onStatus(int status) {
        if (this.errCallback != null) {
            this.errCallback.onProgress(status);
        }
    }
	
	@Override
    public void onEntry(ProtocolTreeNode node, String id) {
        // New tables are made for each entry, so a listener that keeps them is not affected by
        // later replies.
        Hashtable attributes = new Hashtable();
        Hashtable extras = new Hashtable();
        ProtocolClient.readProperties(this.owner, node, attributes, extras, key);
        ProtocolClient.getEventListener(this.owner).onBatch(id, attributes, extras);
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
