/*
 * Handles a response whose first child's first child lists contact entries. Each matching entry
 * becomes a MediaInfo2, labelled from one of its attributes, and the array is stored through the
 * client's contact-list listener under the response string. A numeric attribute on the first child
 * is reported to the delay listener after scaling by 1000, and status codes go to the optional
 * progress listener.
 */
package com.quanotor.protocol;

import java.util.Vector;

import jo.yousef.whatsapp.yo;

class ContactListCallback extends ResponseHandler
{
	/**
	 * Names read by position in onEntry: index 0 selects entry children, 1 the label attribute and
	 * 2 the delay attribute.
	 */
	private static final String[] lookupStrings = { decode(""), decode(""), decode("") };
	
    final ProtocolClient client;
    final ProgressListener delayer;
    final ProgressListener progress;

    ContactListCallback(ProtocolClient protocolclient, ProgressListener delay, ProgressListener progresslistener)
    {
        super();
        client = protocolclient;
        delayer = delay;
        progress = progresslistener;
    }

    // XOR-decodes an obfuscated literal before passing it through yo.ApplyYou
    private static String decode(String s)
    {
        int key[] = { 70, 14, 2, 115, 127 };
        char cs[] = s.toCharArray();
        for(int i = 0; i < cs.length; i++)
            cs[i] = (char)(key[i % 5] ^ cs[i]);
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
	public void onStatus(int i)
    {
        if(progress != null)
            progress.onProgress(i);
    }

    @Override
	public void onEntry(ProtocolTreeNode protocoltreenode, String s)
    {
        int i;
        
        boolean copied = Packet.copied;
        
        // Default reported when the first child or its delay attribute is missing, so the delay
        // listener is still called, with 0.
        i = 0;
        // With no delay listener nothing is parsed or stored, so the contact list is only handled
        // when a delayer is given.
        if(delayer == null)
            return;
        ProtocolTreeNode child = protocoltreenode.getChildAt(0);
	        if(child != null)
	        {
	            ProtocolTreeNode grandChild = child.getChildAt(0);
	            if(grandChild != null)
	            {
	                Vector vector = grandChild.getChildrenNamed(lookupStrings[0]);
	                if(vector != null)
	                {
	                    // One slot per matched entry; an entry with no child still gets an empty
	                    // MediaInfo2, so its slot is not null when the label is set.
	                    MediaInfo2 pRecvListener[] = new MediaInfo2[vector.size()];
	                    int j = 0;
	                    do
	                    {
	                        if(j >= vector.size())
	                            break;
	                        ProtocolTreeNode protocoltreenode1 = (ProtocolTreeNode)vector.elementAt(j);
	                        ProtocolTreeNode first = protocoltreenode1.getChildAt(0);
	                        if(first != null)
	                        {
	                            // ProtocolClient.parseContact builds the entry from its first
	                            // child; with Packet.copied set, that result is replaced by an
	                            // empty MediaInfo2.
	                            pRecvListener[j] = ProtocolClient.parseContact(client, first);
	                            if(copied)
	                                pRecvListener[j] = new MediaInfo2();
	                        } else
	                        {
	                            pRecvListener[j] = new MediaInfo2();
	                        }
	                        pRecvListener[j].label = protocoltreenode1.getAttribute(lookupStrings[1]);
	                        j++;
	                    } while(!copied);
	                    // An empty match list reaches here with j at 0, breaks at once, and stores
	                    // a zero-length array.
	                    ProtocolClient.contactListListener(client).putPreferences(s, pRecvListener);
	                }
	            }
	            String delay = child.getAttribute(lookupStrings[2]);
	            // For example, an attribute value of 5 gives i = 5 and the listener receives 5000.
	            // A non-numeric value throws NumberFormatException out of onEntry, and the delay
	            // listener is then not called.
	            if(delay != null)
	                i = Integer.parseInt(delay);
	        }
        // the delay attribute is in seconds
        delayer.onProgress(i * 1000);
    }
}
