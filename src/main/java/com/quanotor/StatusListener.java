package com.quanotor;

import java.util.Collection;

// Told of changes to the contact store (App.addListener / App.removeListener), by contact key.
public interface StatusListener {
	void onReset();

	void onNameChanged(String contactKey);

	void onItemsChanged(Collection contactKeys);

	void onSelected(String contactKey);

	void onDeleted(String contactKey);

	void onUpdated(String contactKey);
}
