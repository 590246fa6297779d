package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

// Keeps the words that the suggestions highlight in step with the typed name.
class ContactNameTextWatcher implements TextWatcher {
	final MultipleContactsSelector selector;

	ContactNameTextWatcher(MultipleContactsSelector selector) {
		this.selector = selector;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		MultipleContactsSelector.setFilteredContacts(this.selector, ChatDatabase.getSearchTerms(s.toString()));
	}
}
