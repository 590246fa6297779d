package com.quanotor;

// Whether a contact takes media messages encrypted end to end (MediaTransferTask checks it for ALLOW).
// ContactRepository keeps it as a field of the contact, stored by its text. The texts the server sends for the values
// stood in this class's own masked string table, which was lost with the class: fromText and getText stop there.
public enum TextMediaParser implements TextSource {
	NONE,
	ALLOW;

	public static TextMediaParser getDefault() {
		return NONE;
	}

	public static TextMediaParser fromText(String text) {
		throw new IllegalStateException("TextMediaParser: the server texts of the values are not known");
	}

	public String getText() {
		throw new IllegalStateException("TextMediaParser: the server texts of the values are not known");
	}
}
