/*
 * Forwards a server response to the owning client's media listener: a status code becomes the
 * listener's mode, and an entry makes the listener send the byte array held since construction.
 */
package com.quanotor.protocol;

class ByteSendHandler extends ResponseHandler {
    final byte[] bytes;
    final ProtocolClient owner;

    ByteSendHandler(ProtocolClient protocolClient, byte[] bytes) {
		this.owner = protocolClient;
		this.bytes = bytes;
	}

	@Override
    public void onStatus(int status) {
        ProtocolClient.mediaListener(this.owner).setMode(status);
    }

    @Override
    public void onEntry(ProtocolTreeNode node, String jid) {
        ProtocolClient.mediaListener(this.owner).sendBytes(this.bytes);
    }
}
