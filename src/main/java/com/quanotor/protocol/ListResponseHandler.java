/*
 * Handles a list reply. It looks up one named child, collects its entries into a Vector through
 * the client's readList, and reports them to the event listener's onChats only when at least one
 * was read. Status codes go to an optional progress listener, and the optional runnable runs after
 * every entry whether or not a list was found.
 */
package com.quanotor.protocol;

import java.util.Vector;

import jo.yousef.whatsapp.yo;

class ListResponseHandler extends ResponseHandler {
    final Runnable callback;
    final ProgressListener errCallback;
    final ProtocolClient owner;
	private static final String[] strings;
    
	static {
        // Builds the three-entry string table with a five-value positional XOR key and
        // yo.ApplyYou, filling slots 0, 1 and 2 in order before publishing. Slot 0 names the list
        // child, and slots 2 and 1 are passed on to readList.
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
        			mask = 92;
        			break;
        		case 1:
        			mask = 22;
        			break;
        		case 2:
        			mask = 26;
        			break;
        		case 3:
        			mask = 104;
        			break;
        		default:
        			mask = 67;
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

    ListResponseHandler(ProtocolClient protocolClient, Runnable callback, ProgressListener errCallback) {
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
        ProtocolTreeNode child = node.getChild(strings[0]);
        // A reply without the list child skips the listener entirely, but the completion callback
        // below still runs.
        if (child != null) {
            Vector users = new Vector();
            ProtocolClient.readList(this.owner, child, users, strings[2], strings[1]);
            // An empty result is not reported, so onChats never receives an empty Vector from this
            // handler.
            if (users.size() > 0) {
                ProtocolClient.getEventListener(this.owner).onChats(users);
            }
        }
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
