/*
 * Handles a response by giving the node, two fresh tables and the class-level key to
 * ProtocolClient.readProperties. It then passes both tables, with the responder JID, to the
 * session's event listener through onFlush, and finally runs an optional callback. Status codes go
 * only to an optional progress listener and are skipped when it is null. The key is computed once
 * when the class loads, so every instance shares the same value.
 */
package com.quanotor.protocol;

import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

class CompletionHandler2 extends ResponseHandler {
    private static final String key;
    final ProtocolClient session;
    final Runnable callback;
    final ProgressListener intListener;

    static {
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        for (int i = 0; length > i; i++) {
            char c = toCharArray[i];
            int k;
            switch (i % 5) {
                case 0:
                    k = 18;
                    break;
                case 1:
                    k = 76;
                    break;
                case 2:
                    k = 50;
                    break;
                case 3:
                    k = 111;
                    break;
                default:
                    k = 97;
                    break;
            }
            toCharArray[i] = (char) (k ^ c);
        }
        key = yo.ApplyYou(new String(toCharArray).intern());
    }

    CompletionHandler2(ProtocolClient protocolClient, Runnable runnable, ProgressListener progressListener) {
        this.session = protocolClient;
        this.callback = runnable;
        this.intListener = progressListener;
    }

    @Override
    public void onStatus(int status) {
        if (this.intListener != null) {
            this.intListener.onProgress(status);
        }
    }

    @Override
    public void onEntry(ProtocolTreeNode protocolTreeNode, String responderJID) {
        // Both tables start empty for each response, so nothing carries over from an earlier call
        // into what onFlush receives.
        Hashtable hashtable = new Hashtable();
        Hashtable hashtable2 = new Hashtable();
        ProtocolClient.readProperties(this.session, protocolTreeNode, hashtable, hashtable2, key);
        ProtocolClient.getEventListener(this.session).onFlush(responderJID, hashtable, hashtable2);
        // The callback runs only after the listener has been notified, and is skipped when null.
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
