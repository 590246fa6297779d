/*
 * Builds a key-value table from a response and sends it, with a number, to the session's event
 * handler through sendTable. It finds the strings[3] child and reads that child's strings[2]
 * attribute as an integer. For each child named strings[1], it maps the strings[0] attribute to
 * the strings[4] attribute. When the strings[3] child is absent, nothing is sent.
 */
package com.quanotor.protocol;

import java.util.Hashtable;
import java.util.Vector;

import jo.yousef.whatsapp.yo;

class PropertyMapHandler extends ResponseHandler {
    final ProtocolClient session;
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

    PropertyMapHandler(ProtocolClient protocolClient) {
        this.session = protocolClient;
    }

    // XOR-decodes an obfuscated literal and passes it through yo.ApplyYou
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 8;
                    break;
                case 1:
                    k = 37;
                    break;
                case 2:
                    k = 63;
                    break;
                case 3:
                    k = 75;
                    break;
                default:
                    k = 50;
                    break;
            }
            cs[i] = (char) (k ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onEntry(ProtocolTreeNode protocolTreeNode, String responderJID) {
        int i = 0;
        boolean z = Packet.copied;
        ProtocolTreeNode child = protocolTreeNode.getChild(strings[3]);
        if (child != null) {
            Vector children;
            String attribute = child.getAttribute(strings[2]);
            try {
                // A missing or non-numeric attribute leaves i at 0 instead of failing the whole
                // response; Integer.parseInt throws NumberFormatException for null as well, so the
                // catch covers both cases.
                i = Integer.parseInt(attribute);
            } catch (NumberFormatException e) {
            }
            children = child.getChildrenNamed(strings[1]);
            Hashtable hashtable = new Hashtable();
            int i2 = 0;
            while (i2 < children.size()) {
                ProtocolTreeNode protocolTreeNode2 = (ProtocolTreeNode) children.elementAt(i2);
                // A later child with the same key overwrites the earlier value, so only the last
                // one reaches sendTable.
                hashtable.put(protocolTreeNode2.getAttribute(strings[0]), protocolTreeNode2.getAttribute(strings[4]));
                i2++;
                if (z) {
                    break;
                }
            }
            ProtocolClient.getEventHandler(this.session).sendTable(i, hashtable);
        }
    }
}
