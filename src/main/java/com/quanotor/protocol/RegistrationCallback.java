/*
 * Turns a response into one onRegistration call on the client's callbacks, combining the four
 * strings fixed at construction with values read from the response. Under a named child it reads a
 * detail child's two string attributes and one numeric attribute, and sets a flag when another
 * named child exists. Missing nodes fall back to null, 0 and false, so onRegistration is called
 * for any response, including a null node. Status codes are passed with the jid to onCount.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class RegistrationCallback extends ResponseHandler
{

	private static final String[] lookupStrings = {
		decode(""), decode(""), decode(""),
		decode(""), decode(""), decode("")
	};
	
    final ProtocolClient client;
    final String jid;
    final String name;
    final String label;
    final String extra;

    RegistrationCallback(ProtocolClient protocolclient, String jid1, String name1, String label1, String extra1)
    {
        super();
        client = protocolclient;
        jid = jid1;
        name = name1;
        label = label1;
        extra = extra1;
    }

    // XOR-decodes an obfuscated literal before passing it through yo.ApplyYou
    private static String decode(String s)
    {
        int key[] = { 95, 11, 16, 95, 117 };
        char cs[] = s.toCharArray();
        for(int i = 0; i < cs.length; i++)
            cs[i] = (char)(key[i % 5] ^ cs[i]);
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
	public void onStatus(int i)
    {
        client.callbacks.onCount(jid, i);
    }

    @Override
	public void onEntry(ProtocolTreeNode protocoltreenode, String s)
    {
        // Starts null because only the detail branch assigns it; both other paths pass it on as
        // null.
        String s1 = null;
        String s2;
        boolean flag;
        int i;
        ProtocolTreeNode child;
        if(protocoltreenode != null && (child = protocoltreenode.getChild(lookupStrings[0])) != null)
        {
            ProtocolTreeNode detail = child.getChild(lookupStrings[2]);
            if(detail != null)
            {
                s2 = detail.getAttribute(lookupStrings[5]);
                s1 = detail.getAttribute(lookupStrings[1]);
                String s3 = detail.getAttribute(lookupStrings[3]);
                // An absent or non-numeric value gives 0 rather than an exception.
                i = 0;
                if(s3 != null)
                    try
                    {
                        i = Integer.parseInt(s3);
                    }
                    catch(NumberFormatException unused) { }
            } else
            {
                i = 0;
                s2 = null;
            }
            // The flag depends only on whether this child exists, not on its content or on whether
            // the detail child was found.
            flag = child.getChild(lookupStrings[4]) != null;
        } else
        {
            flag = false;
            i = 0;
            s2 = null;
        }
        client.callbacks.onRegistration(jid, name, label, extra, s2, s1, i, flag);
    }
}
