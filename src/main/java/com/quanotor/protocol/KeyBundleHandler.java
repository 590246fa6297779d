/*
 * Handles a key-bundle reply. It checks that the first child has the expected name, reads a token
 * attribute plus the data of two named grandchildren, and hands them to the client's event
 * handler's sendKeys together with the key and signature given to this handler.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class KeyBundleHandler extends ResponseHandler {
    private static final String[] strings;

	static {
        // Builds the four-entry string table by XORing each character with a five-value positional
        // key and passing it through yo.ApplyYou. The state machine fills slots 0, 1, 2 and 3 in
        // that order, then publishes the array; the slots name the expected child, its token
        // attribute and the two data children.
        String[] result = new String[4];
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
        			mask = 67;
        			break;
        		case 1:
        			mask = 35;
        			break;
        		case 2:
        			mask = 52;
        			break;
        		case 3:
        			mask = 61;
        			break;
        		default:
        			mask = 76;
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
	final byte[] authKey;
	final ProtocolClient owner;
	final byte[] sign;
    
	KeyBundleHandler(ProtocolClient client, byte[] key, byte[] sign) {
		this.owner = client;
		this.authKey = key;
		this.sign = sign;
	}

	@Override
    public void onEntry(ProtocolTreeNode node, String id) {
        // Only the first child is examined, and requireName validates its name before any
        // attribute or child is read.
        ProtocolTreeNode child = node.getChildAt(0);
        ProtocolTreeNode.requireName(child, strings[0]);
        String token = child.getAttribute(strings[2]);
        byte[] serverPreKey = child.getChild(strings[3]).data;
        byte[] serverSignature = child.getChild(strings[1]).data;
        // The server values come first and this handler's own authKey and sign follow, so the
        // argument order must stay matched with sendKeys.
        ProtocolClient.getEventHandler(this.owner).sendKeys(token, serverPreKey, serverSignature, authKey, sign);
    }
}
