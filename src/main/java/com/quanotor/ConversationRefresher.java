/*
 * Runnable that refreshes the holder's conversation through Conversation.refresh each time it
 * runs.
 */
package com.quanotor;

class ConversationRefresher implements Runnable
{
	final ConversationLayoutListener holder;

	ConversationRefresher(ConversationLayoutListener holder)
	{
		this.holder = holder;
	}

	@Override
	public void run()
	{
		Conversation.refresh(holder.conversation);
	}
}
