/*
 * Reads a status child from a reply and turns it into a ready, finished or event report on a
 * required status listener. An event carries a time in milliseconds and the node's data. Status
 * codes go to the same listener, which must be non-null because neither method checks it. When the
 * status child is absent or does not hold exactly one node, the reply is reported as finished.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class TimedEventHandler extends ResponseHandler 
{
	
	private static final String[] STRINGS = new String[8];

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
					key = 67;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 106;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			STRINGS[index] = yo.ApplyYou(new String(chars).intern());
		}
	}
	
	final ProtocolClient client;
	final StatusListener listener;
	
	TimedEventHandler(ProtocolClient client, StatusListener listener) 
	{
		this.client = client;
		this.listener = listener;
	}

	@Override
	public void onStatus(int status) 
	{
		listener.onProgress(status);
	}

	@Override
	public void onEntry(ProtocolTreeNode response, String id) 
	{
        boolean $ = Packet.copied;
		ProtocolTreeNode statusNode = response.getChild(STRINGS[0]);
		// Exactly one item is needed: a missing child, no items or several items all lead to the
		// finished report at the end.
		if(statusNode != null && statusNode.children != null && statusNode.children.length == 1)
		{
			ProtocolTreeNode node = statusNode.children[0];
			// The single item's name is checked before its attributes are read.
			ProtocolTreeNode.requireName(node, STRINGS[3]);
			String secondsText = node.getAttribute("");
			// A missing or non-numeric value leaves millis at 0; otherwise seconds become
			// milliseconds, so "12" gives 12000.
			long millis = 0;
			if(secondsText != null)
			{
				try
				{
					millis = Long.parseLong(secondsText);
					millis *= 1000L;
				}
				catch (NumberFormatException e) 
				{
				}
			}
			else
			{
				millis *= 1000L;
			}
			String status = node.getAttribute(STRINGS[1]);
			String message = node.getAttribute(STRINGS[4]);
			String data = node.getDataString();
			
			// The message is compared constant-first, so a missing message attribute is treated as
			// not matching.
			if(message != null && message.equals(STRINGS[5]))
			{
                // Any of three status strings counts as ready, and a null status matches none of
                // them.
                if(STRINGS[2].equals(status) || STRINGS[7].equals(status) || STRINGS[6].equals(status)) {
                    listener.onReady();
                    if(!$) return;
                }
                listener.onFinished();
                if(!$) return;
			}
            // The event carries the converted time and the node's data string.
            listener.onEvent(millis, data);
            if(!$) return;
		}
		listener.onFinished();
	}

}
