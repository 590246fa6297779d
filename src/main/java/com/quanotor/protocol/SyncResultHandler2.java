/*
 * Collects two property tables from a reply and reports them, with the request id, to the client's
 * event listener as an update batch. After that it runs the optional completion callback. Status
 * codes go to the optional progress listener. The single string field is the argument
 * readProperties is given when reading the reply.
 */
package com.quanotor.protocol;

import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

class SyncResultHandler2 extends ResponseHandler {

	private static final String STRING;

	// The string is XOR-decoded with a repeating five-value key before being passed to yo
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 63;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		STRING = yo.ApplyYou(new String(chars).intern());
	}
	
	final ProtocolClient client;
	final Runnable onDone;
	final ProgressListener listener;
	
	SyncResultHandler2(ProtocolClient client, Runnable onDone, ProgressListener listener) {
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
		// The tables are created fresh for each reply, so batches from different calls never share
		// maps.
		Hashtable props_internal = new Hashtable();
		Hashtable props_publish = new Hashtable();
		ProtocolClient.readProperties(client, response, props_internal, props_publish, STRING);
		ProtocolClient.getEventListener(client).onUpdateBatch(id, props_internal, props_publish);
		// The callback runs only after the listener has been given the batch.
		if(onDone != null)
		{
			onDone.run();
		}
	}

}
