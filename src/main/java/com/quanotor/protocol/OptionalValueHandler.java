/*
 * Delivers a single text value from a reply to an optional callback and forwards status codes to
 * an optional progress listener. Unless skipParse is set, the value is read from an attribute of
 * the reply's first child after that child's name is checked. With skipParse the callback receives
 * null and acts as a plain completion signal.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class OptionalValueHandler extends ResponseHandler 
{
	private static final String[] STRINGS = new String[2];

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
					key = 2;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 54;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			STRINGS[index] = yo.ApplyYou(new String(chars).intern());
		}
	}
	
	final ProtocolClient client;
	final TextCallback valueListener;
	/**
	 * When true, the reply is not inspected at all, and the callback is told null.
	 */
	final boolean skipParse;
	final ProgressListener listener;
	
	OptionalValueHandler(ProtocolClient client, TextCallback valueListener, boolean skipParse, ProgressListener listener) 
	{
		this.client = client;
		this.valueListener = valueListener;
		this.skipParse = skipParse;
		this.listener = listener;
	}

	@Override
	public void onStatus(int status) 
	{
		if(listener != null)
		{
			listener.onProgress(status);
		}
	}

	@Override
	public void onEntry(ProtocolTreeNode response, String id) 
	{
		// Without a callback nothing is read, so in that case the first child's name is never
		// checked.
		if(valueListener != null)
		{
			String value = null;
			if(!skipParse)
			{
				ProtocolTreeNode child = response.getChildAt(0);
				ProtocolTreeNode.requireName(child, STRINGS[0]);
				value = child.getAttribute(STRINGS[1]);
			}
			// In the skipParse case this runs with null.
			valueListener.onText(value);
		}
	}

}
