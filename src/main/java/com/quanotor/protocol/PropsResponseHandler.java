/*
 * Turns a properties reply into a name-to-value table sent through the client's event handler with
 * sendTableAsync. The first child and each of its items must pass requireName. An item whose value
 * attribute equals a marker takes its real value from an attribute of its own first child, which
 * must also have the expected name.
 */
package com.quanotor.protocol;

import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

class PropsResponseHandler extends ResponseHandler {
    private static final String[] strings;
    static {
        // Builds the seven-entry string table with a five-value positional XOR key and
        // yo.ApplyYou, filling slots 0 through 6 in order before publishing.
        String[] result = new String[7];
        String source = "";
        int state = -1;
        String[] target = result;
        int index = 0;
        while (true) {
        	char[] chars = source.toCharArray();
        	int length = chars.length;
        	for (int j = 0 ; length > j ; j ++) {
        		char ch = chars[j];
        		int mask = 0;
        		switch (j % 5) {
        		case 0:
        			mask = 64;
        			break;
        		case 1:
        			mask = 72;
        			break;
        		case 2:
        			mask = 68;
        			break;
        		case 3:
        			mask = 61;
        			break;
        		default:
        			mask = 15;
        			break;
        		}
        		chars[j] = (char) (mask ^ ch);
        	}
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (state) {
            case 0:
                result[index] = decoded;
                source = "";
                index = 2;
                result = target;
                state = 1;
                continue;
            case 1:
                result[index] = decoded;
                source = "";
                index = 3;
                result = target;
                state = 2;
                continue;
            case 2:
                result[index] = decoded;
                source = "";
                index = 4;
                result = target;
                state = 3;
                continue;
            case 3:
                result[index] = decoded;
                result = target;
                source = "";
                index = 5;
                state = 4;
                continue;
            case 4:
                result[index] = decoded;
                source = "";
                index = 6;
                state = 5;
                result = target;
                continue;
            case 5:
                result[index] = decoded;
                strings = target;
                break;
            default:
                result[index] = decoded;
                source = "";
                index = 1;
                result = target;
                state = 0;
                continue;
            }
            break;
        }
    }
    final ProtocolClient owner;
    
    PropsResponseHandler(ProtocolClient protocolClient) {
		this.owner = protocolClient;
	}

	/**
	 * Status codes are deliberately ignored by this handler.
	 */
	@Override
    public void onStatus(int status) {
    }

	@Override
    public void onEntry(ProtocolTreeNode node, String id) {
        // When Packet.copied is set, the loop below stops after storing the first item.
        int i = Packet.copied ? 1 : 0;
        ProtocolTreeNode child = node.getChildAt(0);
        Hashtable props = new Hashtable();
        ProtocolTreeNode.requireName(child, strings[4]);
        int j = 0;
        // A container with no children still sends an empty table.
        if (child.children != null) {
            j = 0;
            while (j < child.children.length) {
                ProtocolTreeNode child2 = child.children[j];
                ProtocolTreeNode.requireName(child2, strings[6]);
                String name = child2.getAttribute(strings[2]);
                String value = child2.getAttribute(strings[5]);
                if (strings[0].equals(value)) {
                    ProtocolTreeNode setting = child2.getChildAt(0);
                    ProtocolTreeNode.requireName(setting, strings[3]);
                    value = setting.getAttribute(strings[1]);
                }
                // Hashtable rejects null keys and values with a NullPointerException, so each item
                // needs both a name and a resolved value. A repeated name overwrites the earlier
                // entry.
                props.put(name, value);
                j++;
                if (i != 0) {
                    break;
                }
            }
        }
        ProtocolClient.getEventHandler(this.owner).sendTableAsync(props);
    }
}
