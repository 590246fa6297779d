/*
 * Resolves a download location for one request. On success it reads the strings[0] child's raw
 * data and strings[1] attribute and sends them with the media hash through sendNamedBytes, keyed
 * by the responder JID. Without that child, the stored fallback URL is sent with no data. A 404
 * status is reported through sendNamedBytes under the request id with a null URL and null data;
 * other statuses go to sendNameCode.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class UrlDownloadHandler extends ResponseHandler {
    final ProtocolClient session;
    final String fallbackUrl;
    final String mediaHash;
    final String requestId;
    private static final String[] strings = new String[]{decode(""), decode("")};

    UrlDownloadHandler(ProtocolClient protocolClient, String str, String mediaHash, String requestId) {
        this.session = protocolClient;
        this.fallbackUrl = str;
        this.mediaHash = mediaHash;
        this.requestId = requestId;
    }

    // XOR-decodes an obfuscated literal and passes it through yo.ApplyYou
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 97;
                    break;
                case 1:
                    k = 88;
                    break;
                case 2:
                    k = 92;
                    break;
                case 3:
                    k = 28;
                    break;
                default:
                    k = 32;
                    break;
            }
            cs[i] = (char) (k ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onStatus(int i) {
        // A 404 is reported as an item with no URL or data instead of as a status code, and the
        // return keeps sendNameCode from also being called.
        if (i == 404) {
            ProtocolClient.getEventHandler(this.session).sendNamedBytes(this.requestId, null, null, this.mediaHash);
            if (!Packet.copied) {
                return;
            }
        }
        ProtocolClient.getEventHandler(this.session).sendNameCode(this.requestId, i);
    }

    @Override
    public void onEntry(ProtocolTreeNode protocolTreeNode, String responderJID) {
        ProtocolTreeNode child = protocolTreeNode.getChild(strings[0]);
        byte[] payload = null;
        String url = this.fallbackUrl;

        if (child != null) {
            payload = child.data;
            // When the child exists, its attribute replaces the fallback URL whatever it holds.
            url = child.getAttribute(strings[1]);
        }

        // Results are keyed by responderJID here, while onStatus uses requestId; when there is no
        // responder JID, nothing is sent.
        if (responderJID != null) {
            ProtocolClient.getEventHandler(this.session).sendNamedBytes(responderJID, url, payload, this.mediaHash);
        }
    }
}
