package com.quanotor;

// Matches the list entries that stand for the given contact.
class ContactAddedEvent implements ItemFilter {
	final Contact contact;

	ContactAddedEvent(Contact contact) {
		this.contact = contact;
	}

	@Override
	public boolean matches(Contact other) {
		return this.contact.contactKey.equals(other.contactKey);
	}
}
