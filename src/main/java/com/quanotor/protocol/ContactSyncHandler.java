/*
 * Parses a reply describing a record and reports it to the client's event listener. It reads the
 * first child's attributes, resolves the user attribute through the client and converts two
 * numeric attributes from seconds to milliseconds. It also fills two property tables from the
 * whole response. The resolved user is then handed to the optional token callback. Status text is
 * forwarded to the optional progress listener, with one 500 case remapped.
 */
package com.quanotor.protocol;

import java.util.Hashtable;

import jo.yousef.whatsapp.yo;

class ContactSyncHandler extends ResponseHandler 
{	
	private static final String[] STRINGS = new String[10];

	// Each string is XOR-decoded with a repeating five-value key before being passed to yo
	static
	{
		for (int index = 0; index < STRINGS.length; index++)
		{
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				switch (i % 5)
				{
				case 0:
					key = 127;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 122;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			STRINGS[index] = yo.ApplyYou(new String(chars).intern());
		}
	}
	
	final ProtocolClient client;
	final TextCallback tokenListener;
	final ProgressListener listener;
	
	ContactSyncHandler(ProtocolClient client, TextCallback tokenListener, ProgressListener listener) 
	{
		this.client = client;
		this.tokenListener = tokenListener;
		this.listener = listener;
	}
	
	@Override
	public void onStatusText(int status, String text) 
	{
		if(listener != null)
		{
			// A 500 whose text equals one particular string is reported as -500, so the listener
			// can tell it apart from other 500s. Any other status, including a 500 with null text,
			// passes through unchanged.
			if(status == 500 && text != null && text.equals(STRINGS[9]))
			{
				status = -500;
			}
			listener.onProgress(status);
		}
	}

	@Override
	public void onEntry(ProtocolTreeNode response, String id) 
	{
		ProtocolTreeNode child = response.getChildAt(0);
		ProtocolTreeNode.requireName(child, STRINGS[4]);
		String xml_user = child.getAttribute(STRINGS[0]);
		String user = ProtocolClient.resolveUser(client, xml_user);
		String xml_obf = child.getAttribute(STRINGS[2]);
		String xml_ttl = child.getAttribute(STRINGS[3]);
		// ttl stays 0 when the attribute is missing or not a whole number, since parseLong throws
		// on both. Otherwise seconds become milliseconds, so "30" gives 30000.
		long ttl = 0;
		try
		{
			ttl = Long.parseLong(xml_ttl);
			ttl *= 1000L;
		}
		catch (NumberFormatException e) 
		{
		}
		String xml_cond = child.getAttribute(STRINGS[5]);
		String xml_time = child.getAttribute(STRINGS[1]);
		// Same conversion as ttl: "5" gives 5000, and a missing or malformed value leaves time at
		// 0.
		long time = 0;
		try
		{
			time = Long.parseLong(xml_time);
			time *= 1000L;
		}
		catch (NumberFormatException e) 
		{
		}
		String xml_linea = child.getAttribute(STRINGS[6]);
		String xml_lineb = child.getAttribute(STRINGS[7]);
		
		Hashtable props_internal = new Hashtable();
		Hashtable props_publish = new Hashtable();
		// Both tables are filled from the whole response, not just the first child, with the
		// internal and published sets kept apart for the listener.
		ProtocolClient.readProperties(client, response, props_internal, props_publish, STRINGS[8]);
		ProtocolClient.getEventListener(client).onGroupDetails(user, xml_obf, ttl, xml_cond, time, xml_linea, xml_lineb, props_internal, props_publish);
		
		// The callback gets the resolved user, not the raw attribute, and only after the listener
		// has been told.
		if(tokenListener != null)
		{
			tokenListener.onText(user);
		}
	}

}
