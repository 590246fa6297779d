/*
 * Extracts one attribute from a response and hands it to an optional text callback. It takes the
 * first child, requires that child's name to be strings[1], and reads its strings[0] attribute.
 * Status codes are forwarded to an optional progress listener. Either listener may be null and is
 * then skipped.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class ForwardingHandler2 extends ResponseHandler {
    final ProtocolClient session;
    final TextCallback nameListener;
    final ProgressListener intListener;
    private static final String[] strings = new String[]{decode(""), decode("")};

    ForwardingHandler2(ProtocolClient protocolClient, TextCallback textListener, ProgressListener progressListener) {
        this.session = protocolClient;
        this.nameListener = textListener;
        this.intListener = progressListener;
    }

    // XOR-decodes an obfuscated literal and passes it through yo.ApplyYou
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 21;
                    break;
                case 1:
                    k = 41;
                    break;
                case 2:
                    k = 8;
                    break;
                case 3:
                    k = 102;
                    break;
                default:
                    k = 107;
                    break;
            }
            cs[i] = (char) (k ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onStatus(int status) {
        if (this.intListener != null) {
            this.intListener.onProgress(status);
        }
    }

    @Override
    public void onEntry(ProtocolTreeNode protocolTreeNode, String responderJID) {
        // Only the first child is examined; any later children are ignored.
        ProtocolTreeNode transferer = protocolTreeNode.getChildAt(0);
        ProtocolTreeNode.requireName(transferer, strings[1]);
        // The value is passed to onText unchanged, whatever getAttribute returns for it.
        String attribute = transferer.getAttribute(strings[0]);
        if (this.nameListener != null) {
            this.nameListener.onText(attribute);
        }
    }
}
