/*
 * Parses a response that may carry either of two children and reports them to an optional
 * EventListener. If the first named child is present, two of its string attributes and one integer
 * attribute go to onTagged, and unless Packet.copied is set handling stops there. Otherwise a
 * second named child's attributes are matched by name to fill a MediaInfo with type, url,
 * mimeType, timestamp and length, which goes to onEvent. Status codes go to onCode. A null
 * listener only suppresses reporting; parsing still runs.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class ProfileResponseCallback extends ResponseHandler
{

	/**
	 * Read by position in onEntry, so reordering the array changes which child or attribute each
	 * lookup finds.
	 */
	private static final String[] lookupStrings = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	final ProtocolClient client;
    final EventListener listener;

    ProfileResponseCallback(ProtocolClient protocolclient, EventListener pListener)
    {
        super();
        client = protocolclient;
        listener = pListener;
    }

    // XOR-decodes an obfuscated literal before passing it through yo.ApplyYou
    private static String decode(String s)
    {
        int key[] = { 62, 77, 46, 74, 113 };
        char cs[] = s.toCharArray();
        for(int i = 0; i < cs.length; i++)
            cs[i] = (char)(key[i % 5] ^ cs[i]);
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onStatus(int i)
    {
    	if(listener != null)
            listener.onCode(i);
    }

    @Override
    public void onEntry(ProtocolTreeNode protocoltreenode, String s)
    {
        boolean flag = Packet.copied;
        ProtocolTreeNode worker = protocoltreenode.getChild(lookupStrings[7]);
        
            if(worker != null)
            {
                String s1 = worker.getAttribute(lookupStrings[2]);
                String s2 = worker.getAttribute(lookupStrings[5]);
                String s3 = worker.getAttribute(lookupStrings[1]);
                // An absent or non-numeric value leaves j at 0 instead of failing the response.
                int j = 0;
                if(s3 != null)
                    try
                    {
                        j = Integer.parseInt(s3);
                    }
                    catch(NumberFormatException _ex) { }
                if(listener != null)
                    listener.onTagged(s1, s2, j);
                if(!flag)
                    return;
            } 

        	 // Reached when the first child is missing, or after handling it when Packet.copied is
        	 // set.
        	 worker = protocoltreenode.getChild(lookupStrings[6]);
             // A child with no attributes array produces no MediaInfo and no onEvent call.
             if(worker != null && worker.attributes != null)
             {
                 MediaInfo obj = new MediaInfo();
                 int k = 0;
                 // Walks the attributes in order; a repeated name overwrites the earlier value, so
                 // the last occurrence wins.
                 do
                 {
                     if(k >= worker.attributes.length)
                         break;
                     // each attribute sets at most one field unless the copied flag is set
                     attribute:
                     {
                         if(lookupStrings[9].equals(worker.attributes[k].name))
                         {
                             // Type goes through Packet.parseType; the other names store the raw
                             // string or parse a number.
                             obj.type = Packet.parseType(worker.attributes[k].value);
                             if(!flag)
                                 break attribute;
                         }
                         if(lookupStrings[3].equals(worker.attributes[k].name))
                         {
                             obj.url = worker.attributes[k].value;
                             if(!flag)
                                 break attribute;
                         }
                         if(lookupStrings[0].equals(worker.attributes[k].name))
                         {
                             obj.mimeType = worker.attributes[k].value;
                             if(!flag)
                                 break attribute;
                         }
                         // A parsed timestamp ends this attribute's checks; an unparsable one
                         // leaves the timestamp unchanged.
                         if(lookupStrings[4].equals(worker.attributes[k].name))
                         {
                             try
                             {
                                 obj.timestamp = Long.parseLong(worker.attributes[k].value);
                                 break attribute;
                             }
                             catch(NumberFormatException _ex)
                             {
                                 if(!flag)
                                     break attribute;
                             }
                         }
                         
                         if(lookupStrings[8].equals(worker.attributes[k].name))
                         {
                             try
                             {
                                 // A non-numeric length is ignored, and the field keeps its
                                 // previous value.
                                 obj.length = Integer.parseInt(worker.attributes[k].value);
                             }
                             catch(NumberFormatException _ex) { }
                         }
                     }
                     k++;
                 } while(!flag);
                 if(listener != null)
                     listener.onEvent(obj);
            }
    }
}
