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
        ProtocolClient.getSendListener(this.owner).onSendFailed(status);
    }

    @Override
    public void onEntry(ProtocolTreeNode node, String jid) {
        ProtocolClient.getSendListener(this.owner).onSent(this.bytes);
    }
}
