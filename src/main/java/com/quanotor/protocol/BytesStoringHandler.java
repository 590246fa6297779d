/*
 * Handles a reply that carries a list node and then passes the stored byte array to the client's
 * event handler. The bytes go with a timed count when an optional child of that list is present,
 * and with null when it is absent.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class BytesStoringHandler extends ResponseHandler {
	
	private static final String[] STRINGS = new String[2];

	// Each string is XOR-decoded with a repeating five-value key before being passed to yo
	static {
		for (int index = 0; index < STRINGS.length; index++) {
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 107;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			STRINGS[index] = yo.ApplyYou(new String(chars).intern());
		}
	}

	/**
	 * The array is assigned as given, not copied here, so later changes by the caller affect what
	 * gets sent.
	 */
	BytesStoringHandler(ProtocolClient client, byte[] file) {
		this.client = client;
		this.file = file;
	}
	
	final ProtocolClient client;
	final byte[] file;

	@Override
	public void onEntry(ProtocolTreeNode response, String id) {
        boolean $ = Packet.copied;
		ProtocolTreeNode listNode = response.getChildAt(0);

		// The first child's name is checked before any of its children are searched.
		ProtocolTreeNode.requireName(listNode, STRINGS[0]);
		ProtocolTreeNode timed = listNode.getChild(STRINGS[1]);
		// A missing timed child is not an error, since the bytes still go out, just without a
		// count.
		if(timed != null)
		{
			// The count is parsed through the client from the timed node before the send.
			TimedCount timedCount = ProtocolClient.parseTimedCount(client, timed);
			ProtocolClient.getEventHandler(client).sendBytesWithCallback(file, timedCount);
            if(!$) return;
		}
		ProtocolClient.getEventHandler(client).sendBytesWithCallback(file, null);
	}

}
