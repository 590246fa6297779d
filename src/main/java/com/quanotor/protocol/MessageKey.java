/*
 * Identifies a message by its remote jid, its direction flag and its id, with value-based equals
 * and hashCode so keys can be used in hash tables. toString joins the three parts between labels
 * from a decoded string table.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

public class MessageKey {
    public final boolean fromMe;
    public final String remoteJid;
    public final String id;
    private static final String[] strings;

    static {
        // Builds the three labels by XORing each character with a position-based key of five
        // values and applying yo.ApplyYou, filling slots 0, 1 and 2 in that order.
        String[] result = new String[3];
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
        			mask = 85;
        			break;
        		case 2:
        			mask = 50;
        			break;
        		case 3:
        			mask = 115;
        			break;
        		default:
        			mask = 78;
        			break;
        		}
        		chars[j] = (char) (mask ^ ch);
        	}
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (state) {
            case 0:
                result[index] = decoded;
                index = 2;
                result = target;
                source = "";
                state = 1;
                continue;
            case 1:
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

    public MessageKey(String jid, boolean fromMe, String id) {
        this.remoteJid = jid;
        this.fromMe = fromMe;
        this.id = id;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of a subclass is never equal to a plain
        // MessageKey, even when all three fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        MessageKey messageKey = (MessageKey) obj;
        if (this.fromMe != messageKey.fromMe) {
            return false;
        }
        // Null ids and null jids count as equal to each other, which matches the zero hash that
        // hashCode gives a null field.
        if (this.id == null ? messageKey.id != null : !this.id.equals(messageKey.id)) {
            return false;
        }
        return this.remoteJid == null ? messageKey.remoteJid == null : this.remoteJid.equals(messageKey.remoteJid);
    }

    @Override
    public int hashCode() {
        // The boolean weights 1231 and 1237 are the values Boolean.hashCode uses. For fromMe true
        // with null id and jid: (1231+31)*31 = 39122, then *31 = 1212782. Larger string hashes
        // wrap around in int arithmetic, which is harmless for hashing.
        return (((((this.fromMe ? 1231 : 1237) + 31) * 31) + (this.id == null ? 0 : this.id.hashCode())) * 31) + (this.remoteJid != null ? this.remoteJid.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The labels are used in the order slot 2, slot 0, slot 1, placed before id, fromMe and
        // remoteJid respectively.
        return new StringBuilder().append(strings[2]).append(this.id).append(strings[0]).append(this.fromMe).append(strings[1]).append(this.remoteJid).append("").toString();
    }
}
