/*
 * Turns a response into an array of phone values. It looks up the strings[0] child, requires each
 * of that child's children to be named strings[2], and keeps a child's strings[1] attribute only
 * when its strings[4] attribute equals strings[3]. The resulting array goes to the client's event
 * handler through sendStrings, and status codes go to the same handler through reportCode. The
 * five lookup names are decoded into the static array once, when the class loads.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class ContactListHandler extends ResponseHandler {
    final ProtocolClient client;
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

    ContactListHandler(ProtocolClient protocolClient) {
        this.client = protocolClient;
    }

    // XOR-decodes an obfuscated literal and passes it through yo.ApplyYou
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 71;
                    break;
                case 1:
                    k = 7;
                    break;
                case 2:
                    k = 101;
                    break;
                case 3:
                    k = 5;
                    break;
                default:
                    k = 31;
                    break;
            }
            cs[i] = (char) (k ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onStatus(int i) {
        ProtocolClient.getEventHandler(this.client).reportCode(new Integer(i));
    }

    @Override
    public void onEntry(ProtocolTreeNode protocolTreeNode, String responderJID) {
        boolean useYou = Packet.copied;
        ProtocolTreeNode listTransferer = protocolTreeNode.getChild(strings[0]);
        String[] listedPhones;
        if (listTransferer != null && listTransferer.children != null) {
            // The array is sized for every child, not for the matches, so unused slots stay null;
            // for example, 3 children of which 2 match send [a, b, null].
            listedPhones = new String[listTransferer.children.length];
            int i = 0;
            // listed counts the matches and is also the next free slot, so it never exceeds i.
            int listed = 0;
            while (i < listTransferer.children.length) {
                ProtocolTreeNode children = listTransferer.children[i];
                ProtocolTreeNode.requireName(children, strings[2]);
                String phone = children.getAttribute(strings[1]);
                // The constant is compared with equals on its left side, so a child without the
                // strings[4] attribute is simply not kept.
                if (strings[3].equals(children.getAttribute(strings[4]))) {
                    listedPhones[listed] = phone;
                    listed++;
                }
                i++;
                if (useYou) {
                    break;
                }
            }
            if (useYou) {
                listedPhones = new String[0];
            }
        } else {
            // With no strings[0] child, or one without children, an empty array is sent rather
            // than null.
            listedPhones = new String[0];
        }
        ProtocolClient.getEventHandler(this.client).sendStrings(listedPhones);
    }
}
