/*
 * A response handler that, on each entry, passes its fixed enabled flag to setFlag on the event
 * handler ProtocolClient.getEventHandler returns for the owner.
 */
package com.quanotor.protocol;

class ForwardingHandler extends ResponseHandler
{
    final ProtocolClient owner;
    final boolean enabled;
    
    ForwardingHandler(final ProtocolClient owner, final boolean enabled) {
        super();
        this.owner = owner;
        this.enabled = enabled;
    }
    
    @Override
    public void onEntry(final ProtocolTreeNode node, final String text) {
        ProtocolClient.getEventHandler(this.owner).setFlag(this.enabled);
    }
}
