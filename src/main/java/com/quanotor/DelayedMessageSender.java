/*
 * Runnable that waits 300 ms, then hands App.sendRevoke a LoggingStatusTask built from the text,
 * message.to, message.children, the code 13 and the status. The sleep blocks whatever thread runs
 * it.
 */
package com.quanotor;

import com.quanotor.protocol.KeyValuePair;
import com.quanotor.protocol.ProtocolEventListener;
import com.quanotor.protocol.ProtocolMessage;

class DelayedMessageSender implements Runnable
{
	final ProtocolEventListener host;
	final String text;
	final ProtocolMessage message;
	final KeyValuePair status;

	DelayedMessageSender(ProtocolEventListener host, String text, ProtocolMessage message, KeyValuePair status)
	{
		this.host = host;
		this.text = text;
		this.message = message;
		this.status = status;
	}

	@Override
	public void run()
	{
		// An interrupt during the wait ends the run without anything being sent.
		try
		{
			Thread.sleep(300L);
			App.sendRevoke(new LoggingStatusTask(this, this.text, this.message.to, this.message.children, 13, this.status));
		}
		catch (InterruptedException ignored) {}
	}
}
