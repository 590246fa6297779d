package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

// Keeps the selector's suggestions to the contacts that match the typed name and aren't chosen yet.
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
		ArrayList terms = ChatDatabase.getSearchTerms(s.toString());
		ArrayList matches = new ArrayList();
		for (Object item : MultipleContactsSelector.getAllContacts(this.selector)) {
			Contact contact = (Contact) item;
			if (contact.matchesQuery(terms) && !MultipleContactsSelector.containsNumber(this.selector, contact.contactKey)) {
				matches.add(contact);
			}
		}
		MultipleContactsSelector.setFilteredContacts(this.selector, matches);
	}
}
