/*
 * Turns a list reply into an id-to-value table and hands it to the owner's event handler. Each
 * item under the reply's first child is name-checked. Its value comes from an attribute, unless
 * that attribute equals a marker string, in which case the value is read from the item's own first
 * child. Status codes produce nothing.
 */
package com.quanotor.protocol;

import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

class PropertyListHandler extends ResponseHandler {
	
	private static final String[] STRINGS = new String[7];

	// Each string is XOR-decoded with a repeating five-value key before being passed to yo
	static {
		for (int index = 0; index < STRINGS.length; index++) {
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 2;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			STRINGS[index] = yo.ApplyYou(new String(chars).intern());
		}
	}
	
	final ProtocolClient owner;
	
	PropertyListHandler(ProtocolClient owner) {
		this.owner = owner;
	}

	/**
	 * Status updates produce no output; only a full reply reaches the event handler.
	 */
	@Override
	public void onStatus(int status) {
	}

	@Override
	public void onEntry(ProtocolTreeNode response, String id) {
        boolean $ = Packet.copied;
		
		ProtocolTreeNode listNode = response.getChildAt(0);
		
		// Hashtable rejects null keys and values, so an item lacking its id or value attribute
		// makes put throw.
		Hashtable properties = new Hashtable();
		
		ProtocolTreeNode.requireName(listNode, STRINGS[0]);
		
		// A list with no children still sends an empty table.
		if(listNode.children != null)
		{
			for (int i = 0; i < listNode.children.length; i++) 
			{
				ProtocolTreeNode child = listNode.children[i];
				ProtocolTreeNode.requireName(child, STRINGS[4]);
				String childId = child.getAttribute(STRINGS[3]);
				String childValue = child.getAttribute(STRINGS[1]);
				// The comparison is written constant-first, so a missing value attribute compares
				// false instead of throwing.
				if(STRINGS[6].equals(childValue))
				{
					ProtocolTreeNode valueNode = child.getChildAt(0);
					ProtocolTreeNode.requireName(valueNode, STRINGS[5]);
					childValue = valueNode.getAttribute(STRINGS[2]);
				}
				// A repeated id overwrites the earlier entry, so the last item with that id wins.
				properties.put(childId, childValue);
                if($) break;
			}
		}
		
		ProtocolClient.getEventHandler(owner).sendTableOnly(properties);
	}

}
