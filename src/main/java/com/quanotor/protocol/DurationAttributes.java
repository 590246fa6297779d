/*
 * Adds a duration to the stanza attributes and turns it into a node with one attribute. The static
 * block builds the node tag and the attribute name once, when the class loads, and buildNode reads
 * them.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

public class DurationAttributes extends StanzaAttributes {
	private static final String[] strings;
	private static final String VALUE;
	private static final String NODE_TAG;

	
	static {
		String[] strs = new String[2];
		int i = -1;
		String data = "";
		// each entry is XOR-decoded and then passed through yo.ApplyYou
		decode: while (true) {
			char[] chars = data.toCharArray();
			int j = chars.length;
			for (int k = 0; k < j; k++) {
				char c = chars[k];
				int n;
				// The XOR key cycles through five values by character position, so position 5
				// reuses the key for position 0.
				switch (k % 5) {
				case 0:
					n = 0x1B;
					break;
				case 1:
					n = 0x4A;
					break;
				case 2:
					n = 0x46;
					break;
				case 3:
					n = 0x3A;
					break;
				default:
					n = 0x62;
					break;
				}
				chars[k] = (char) (c ^ n);
			}
			String decoded = yo.ApplyYou(new String(chars).intern());
			switch (i) {
			case 0:
				strs[1] = decoded;
				break decode;
			default:
				strs[0] = decoded;
				break;
			}
			data = "";
			i++;
		}
		strings = strs;

		NODE_TAG = strings[0];
		VALUE = strings[1];
	}

	public long duration;

	public DurationAttributes(StanzaAttributes attrs, long duration) {
		super(attrs);
		this.duration = duration;
	}

	public ProtocolTreeNode buildNode() {
		ProtocolTreeNode mediaNode;

		// A node is built only for a positive duration; zero or a negative value returns null, so
		// callers must handle a missing node. The inherited address fields are not put into this
		// node.
		if (duration > 0L) {
			NameValuePair[] attrs = { new NameValuePair(VALUE,
					String.valueOf(duration)) };
			mediaNode = new ProtocolTreeNode(NODE_TAG, attrs);
		} else
			mediaNode = null;

		return mediaNode;
	}
}
