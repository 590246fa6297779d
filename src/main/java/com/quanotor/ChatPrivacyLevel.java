package com.quanotor;

// Whether a contact takes text messages encrypted end to end (MediaUploadTask2 encrypts them for ALLOW).
// ContactRepository keeps it as a field of the contact, stored by its text. The texts the server sends for the values
// stood in this class's own masked string table, which was lost with the class: fromText and getText stop there.
public enum ChatPrivacyLevel implements TextSource {
	NONE,
	ALLOW;

	public static ChatPrivacyLevel getDefault() {
		return NONE;
	}

	public static ChatPrivacyLevel fromText(String text) {
		throw new IllegalStateException("ChatPrivacyLevel: the server texts of the values are not known");
	}

	public String getText() {
		throw new IllegalStateException("ChatPrivacyLevel: the server texts of the values are not known");
	}
}
