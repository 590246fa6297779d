/*
 * Turns a response that lists media hosts into HostEntry records for one jid and media type.
 * onEntry finds the strings[0] child and counts the grandchildren across all its groups to size a
 * single array. parseMediaItems then fills that array group by group at a running offset.
 * sendMedia delivers the list and, when a flag attribute matches, also sends a code with an
 * expiry. Status callbacks and dispatchNodes both report through sendStatus with the same jid and
 * media type; dispatchNodes also reads a code and an expiry in milliseconds.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class MediaUploadHandler extends ResponseHandler {
    final ProtocolClient session;
    final String jid;
    final int mediaType;
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    MediaUploadHandler(ProtocolClient protocolClient, String str, int i) {
        this.session = protocolClient;
        this.jid = str;
        this.mediaType = i;
    }

    // XOR-decodes an obfuscated literal and passes it through yo.ApplyYou
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 39;
                    break;
                case 1:
                    k = 2;
                    break;
                case 2:
                    k = 78;
                    break;
                case 3:
                    k = 54;
                    break;
                default:
                    k = 61;
                    break;
            }
            cs[i] = (char) (k ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    /**
     * Writes one entry per child of mediaNode into collector, starting at offset, and returns how
     * many it wrote so the caller can advance its offset. The group's name sets the number stored
     * in each entry's port field: 0 for strings[8], 1 for strings[4], and otherwise 2 after
     * requireName checks for strings[5]. Example: groups of 2 and 3 items are written at offsets 0
     * and 2, filling slots 0 to 4.
     */
    private int parseMediaItems(HostEntry[] collector, int offset, ProtocolTreeNode mediaNode) {
        boolean useYou = Packet.copied;
        ProtocolTreeNode[] ch = mediaNode.children;
        // A group with no children writes nothing and returns 0, which matches the zero it added
        // to the size count in onEntry.
        if (ch == null) {
            return 0;
        }
        int dnsLen;
        if (ProtocolTreeNode.hasName(mediaNode, strings[8]) && !useYou) {
            dnsLen = 0;
        } else if (ProtocolTreeNode.hasName(mediaNode, strings[4])) {
            dnsLen = 1;
            if (useYou) {
                ProtocolTreeNode.requireName(mediaNode, strings[5]);
                dnsLen = 2;
            }
        } else {
            ProtocolTreeNode.requireName(mediaNode, strings[5]);
            dnsLen = 2;
        }
        int idx = 0;
        while (idx < ch.length) {
            ProtocolTreeNode item = ch[idx];
            ProtocolTreeNode.requireName(item, strings[6]);
            HostEntry entry = new HostEntry();
            // host comes from the strings[7] attribute and address from the item's text content.
            entry.host = item.getAttribute(strings[7]);
            entry.address = item.getDataString();
            entry.port = dnsLen;
            collector[offset + idx] = entry;
            idx++;
            if (useYou) {
                break;
            }
        }
        return idx;
    }

    private void sendMedia(ProtocolTreeNode errorInfo, HostEntry[] entries) {
        ProtocolClient.getEventHandler(this.session).sendHostList(this.jid, this.mediaType, entries);
        // The host list is always sent first; the code and expiry follow only when the strings[12]
        // attribute equals strings[10].
        if (strings[10].equals(errorInfo.getAttribute(strings[12]))) {
            String code = errorInfo.getAttribute(strings[11]);
            long expireMs = -1;
            String expiry = errorInfo.getAttribute(strings[9]);
            if (expiry != null) {
                // The attribute is in seconds and is scaled to milliseconds, so 3600 becomes
                // 3600000. When the attribute is absent, -1 is sent; a non-numeric value makes
                // parseLong throw NumberFormatException.
                expireMs = Long.parseLong(expiry) * 1000;
            }
            ProtocolClient.getEventHandler(this.session).sendNamedTimed(this.jid, code, expireMs);
        }
    }

    @Override
    public void onStatus(int i) {
        ProtocolClient.getEventHandler(this.session).sendStatus(this.jid, this.mediaType, i, 0L);
    }

    @Override
    public void dispatchNodes(ProtocolTreeNode protocolTreeNode) {
        // When the strings[1] child or its attributes are missing, the defaults 0 for the code and
        // -1 for the expiry are sent.
        long j = -1;
        ProtocolTreeNode child = protocolTreeNode.getChild(strings[1]);
        int i = 0;
        if (child != null) {
            String attribute = child.getAttribute(strings[3]);
            if (attribute != null) {
                i = Integer.parseInt(attribute);
            }
            attribute = child.getAttribute(strings[2]);
            if (attribute != null) {
                // The same seconds-to-milliseconds scaling as in sendMedia applies here: 60
                // becomes 60000.
                j = Long.parseLong(attribute) * 1000;
            }
        }
        ProtocolClient.getEventHandler(this.session).sendStatus(this.jid, this.mediaType, i, j);
    }

    @Override
    public void onEntry(ProtocolTreeNode protocolTreeNode, String responderJID) {
        boolean z = Packet.copied;
        ProtocolTreeNode child = protocolTreeNode.getChild(strings[0]);
        // With no strings[0] child, neither the host list nor any code is sent.
        if (child != null) {
            int i;
            int i2 = 0;
            ProtocolTreeNode[] protocolTreeNodeArr = child.children;
            if (protocolTreeNodeArr != null) {
                i = protocolTreeNodeArr.length;
            } else {
                i = 0;
            }
            int i3 = 0;
            while (i2 < i) {
                if (protocolTreeNodeArr[i2].children != null) {
                    i3 += protocolTreeNodeArr[i2].children.length;
                }
                i2++;
                if (z) {
                    break;
                }
            }
            // Sizing from the grandchild count gives room for every item, since parseMediaItems
            // writes exactly one entry per child.
            HostEntry[] hostEntryArr = new HostEntry[i3];
            i2 = 0;
            i3 = 0;
            while (i2 < i) {
                i3 += parseMediaItems(hostEntryArr, i3, protocolTreeNodeArr[i2]);
                i2++;
                if (z) {
                    break;
                }
            }
            sendMedia(child, hostEntryArr);
            return;
        }
    }
}
