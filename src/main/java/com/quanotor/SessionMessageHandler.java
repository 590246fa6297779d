/*
 * Turns messages posted for a ChatDatabase into listener calls. Messages 1 and 2 carry a chat key
 * in obj and notify about that key. Messages 8 and 9 walk the pending state map and reset entries
 * to new PendingMessageState objects. With Contact.flag false, each case returns after its own
 * work; when it is true, control falls into the next case.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.HashSet;

class SessionMessageHandler extends Handler {

    final ChatDatabase host;

    SessionMessageHandler(ChatDatabase chatDatabase){
        this.host = chatDatabase;
    }

	@Override
	public void handleMessage(Message message) {
		boolean flag = Contact.flag;
        switch (message.what) {
            case 1: {
                String key1 = (String) message.obj;
                ChatDatabase.getListener(host).onUpdated(key1);
                if (!flag) {
                    return;
                }
            }
            // fall through
            case 2: {
                String key = (String) message.obj;
                ChatDatabase.getObserver(host).onChanged(key);
                ChatDatabase.getListener(host).onUpdated(key);
                if (!flag) {
                    return;
                }
            }
            // fall through
            case 8: {
                Enumeration enumeration = ChatDatabase.getPendingStates(host).keys();
                // Every key in the pending map gets a fresh state and is reported as updated; the
                // method returns once the keys run out.
                do {
                    if (!enumeration.hasMoreElements()) {
                        return;
                    }
                    String s = (String) enumeration.nextElement();
                    ChatDatabase.getPendingStates(host).put(s, new PendingMessageState());
                    ChatDatabase.getListener(host).onUpdated(s);
                } while (!flag);
            }
            // fall through
            case 9: {
                // The keys are copied into an array first, so entries can be removed from the map
                // during the loop.
                String[] display = new HashSet<String>(((AbstractMap) ChatDatabase.getPendingStates(host)).keySet()).toArray(new String[0]);
                int len = display.length;
                for (int i=0;i<len;i++) {
                	String s = display[i];
                	// Keys without a hyphen are removed and reported as deleted, while keys such
                	// as "a-b" are reset and reported as updated.
                	if (!s.contains("-")) {
                		ChatDatabase.getPendingStates(host).remove(s);
                		ChatDatabase.getListener(host).onDeleted(s);
                		if (!flag) {
                			continue;
                		}
                	}
                	ChatDatabase.getPendingStates(host).put(s, new PendingMessageState());
                    ChatDatabase.getListener(host).onUpdated(s);
                	if (flag)break;
                }
            }
            default:
                return;
        }
	}
}
