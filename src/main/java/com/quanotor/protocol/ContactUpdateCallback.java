/*
 * On any response entry, stores the name given at construction under the jid through the client's
 * contact-list listener; the response node and string are not read.
 */
package com.quanotor.protocol;

class ContactUpdateCallback extends ResponseHandler
{

    final ProtocolClient client;
    final String jid;
    final String name;

    ContactUpdateCallback(ProtocolClient protocolclient, String s, String s1)
    {
        super();
        client = protocolclient;
        jid = s;
        name = s1;
    }

    @Override
	public void onEntry(ProtocolTreeNode protocoltreenode, String s)
    {
        ProtocolClient.contactListListener(client).putString(jid, name);
    }
}
