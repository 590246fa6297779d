/*
 * Accepts a response and ignores it; status handling is whatever ResponseHandler provides.
 */
package com.quanotor.protocol;

class NoOpHandler extends ResponseHandler {
    final ProtocolClient session;

    NoOpHandler(ProtocolClient protocolClient) {
        this.session = protocolClient;
    }

    @Override
    public void onEntry(ProtocolTreeNode protocolTreeNode, String str) {
    }
}
