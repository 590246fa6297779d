/*
 * Parses a profile or group-info reply from its first child. Two attributes are read as seconds
 * and turned into milliseconds, an expiry value is derived from a marker attribute, the child's
 * other attributes are gathered into a table, and everything goes to the event listener's
 * onGroupInfo with the reply id.
 */
package com.quanotor.protocol;

import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

class ProfileResponseHandler extends ResponseHandler {
	private static final String[] strings;
	
	static {
        // Builds the eight-entry string table with a five-value positional XOR key and
        // yo.ApplyYou, filling slots 0 through 7 in order before publishing. The slots hold the
        // attribute names read below and one marker value for expiry.
        String[] result = new String[8];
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
        			mask = 63;
        			break;
        		case 1:
        			mask = 8;
        			break;
        		case 2:
        			mask = 106;
        			break;
        		case 3:
        			mask = 121;
        			break;
        		default:
        			mask = 57;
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
                result = target;
                source = "";
                index = 7;
                state = 6;
                continue;
            case 6:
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

    ProfileResponseHandler(ProtocolClient protocolClient) {
		this.owner = protocolClient;
	}

	@Override
    public void onEntry(ProtocolTreeNode node, String id) {
        ProtocolTreeNode child = node.getChildAt(0);
        String jid = child.getAttribute(strings[0]);
        String timeStr = child.getAttribute(strings[3]);
        long timeVal = 0L;
        try {
            // Seconds become milliseconds: "1700" gives 1700000. A missing or non-numeric
            // attribute makes Long.parseLong throw NumberFormatException, which leaves the value
            // at 0.
            timeVal = Long.parseLong(timeStr) * 1000L;
        } catch (NumberFormatException e) {
        }
        String name = child.getAttribute(strings[1]);
        String statusTimeStr = child.getAttribute(strings[5]);
        long statusVal = 0L;
        try {
            // Same seconds-to-milliseconds rule as above, so a missing status time is reported as
            // 0.
            statusVal = Long.parseLong(statusTimeStr) * 1000L;
        } catch (NumberFormatException e) {
        }
        String status = child.getAttribute(strings[2]);
        String picture = child.getAttribute(strings[6]);
        String expire = child.getAttribute(strings[7]);
        long expireTime = 0L;
        // No expiry attribute leaves expireTime 0. The marker value sets -1 and, unless
        // Packet.copied is set, ends here. Any other value, or the marker when Packet.copied is
        // set, goes on to the parse below.
        expireBlock: {
            if (expire != null) {
                if (expire.equals(strings[4])) {
                    expireTime = -1;
                    if (!Packet.copied) {
                        break expireBlock;
                    }
                }
                // the expiry value is taken from the time attribute
                try {
                	// Negative times are clamped: "-5" gives max(0, -5000) = 0. If the parse
                	// fails, the earlier value stays, which is -1 after the marker and 0
                	// otherwise.
                	expireTime = Math.max(0L, 1000*Long.parseLong(timeStr));
                } catch (NumberFormatException e) {
                }
            }
        }
        Hashtable attributes = new Hashtable();
        ProtocolClient.readAttributes(this.owner, child, attributes);
        ProtocolClient.getEventListener(this.owner).onGroupInfo(id, jid, timeVal, name, statusVal, status, picture, expireTime, attributes);
    }
}
