package com.quanotor;

// A typed text field of a contact, kept by its class (see Contact.putExtension) and stored as its text.
public interface TextSource {
	String getText();
}
