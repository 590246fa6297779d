/*
 * Passes each change of search text to the fragment found for the Conversations screen through
 * applyQuery, and does nothing extra on submit.
 */
package com.quanotor;

import android.support.v7.widget.SearchView;

class ConversationSearchListener
	implements SearchView.OnQueryTextListener
{

	ConversationSearchListener(Conversations conversations)
	{
		this.conversations = conversations;
	}

	/**
	 * Returning false leaves the SearchView free to run its default handling as well.
	 */
	public boolean onQueryTextChange(String newText)
	{
		Conversations.findFragmentOf(conversations).applyQuery(newText);
		return false;
	}

	public boolean onQueryTextSubmit(String query)
	{
		return false;
	}

	final Conversations conversations;
}
