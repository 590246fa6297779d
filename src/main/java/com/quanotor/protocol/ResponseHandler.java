/*
 * Base handler for response nodes. dispatchNodes scans the child nodes with one fixed tag, reads a
 * status number and text from each, and passes them through onStatusText to onStatus. Subclasses
 * must implement onEntry and may override the no-op onStatus and onError hooks. The tag and
 * attribute names are built once in the static block.
 */
package com.quanotor.protocol;

import java.util.Vector;

import jo.yousef.whatsapp.yo;

/**
 * 
 * Handle response
 *
 */
public abstract class ResponseHandler {
	private static final String ITEM_TAG;
	private static final String TEXT_ATTR;
	private static final String STATUS_ATTR;
	private static final String[] strings;
	
	static {
		String[] strs = new String[3];
		int i = -1;
		String data = "";
		// each entry is XOR-decoded and then passed through yo.ApplyYou
		decode: while (true) {
			char[] chars = data.toCharArray();
			int j = chars.length;
			for (int k = 0; k < j; k++) {
				char c = chars[k];
				int n;
				switch (k % 5) {
				case 0:
					n = 0x66;
					break;
				case 1:
					n = 0x6B;
					break;
				case 2:
					n = 0x62;
					break;
				case 3:
					n = 0x1C;
					break;
				default:
					n = 0x2B;
					break;
				}
				chars[k] = (char) (c ^ n);
			}
			String decoded = yo.ApplyYou(new String(chars).intern());
			switch (i) {
			case 0:
				strs[1] = decoded;
				break;
			case 1:
				strs[2] = decoded;
				break decode;
			default:
				strs[0] = decoded;
				break;
			}
			
			data = "";
			i++;
		}
		strings = strs;

		ITEM_TAG = strings[0];
		TEXT_ATTR = strings[1];
		STATUS_ATTR = strings[2];
	}

	public void onStatus(int status) {
	}

	/**
	 * By default the text is ignored and only the code is forwarded; override this to use both.
	 */
	public void onStatusText(int status, String statusText) {
		onStatus(status);
	}

	public void dispatchNodes(ProtocolTreeNode node) {
		// When the shared Packet.copied flag is set, the loop below stops after the first child.
		boolean first = Packet.copied;

		Vector statusNodes = node.getChildrenNamed(ITEM_TAG);

		int i = 0;
		while (i < statusNodes.size()) {
			ProtocolTreeNode statusNode = (ProtocolTreeNode) statusNodes
					.elementAt(i);
			if (statusNode != null) {
				String statusStr = statusNode
						.getAttribute(STATUS_ATTR);
				String statusText = statusNode.getAttribute(TEXT_ATTR);

				// Children without a status attribute are skipped. A status that is not a number
				// makes Integer.parseInt throw NumberFormatException out of this method.
				if (statusStr != null) {
					onStatusText(Integer.parseInt(statusStr), statusText);
				}
			}
			i++;
			if (first)
				break;
		}
	}

	public abstract void onEntry(ProtocolTreeNode entryNode, String value);

	public void onError(Exception exception) {
	}
}
