package com.quanotor;

// A third per-contact setting that the server sends beside ChatPrivacyLevel and TextMediaParser (MessageBatchRunnable);
// which values it has beside its default is not known.
// ContactRepository keeps it as a field of the contact, stored by its text. The texts the server sends for the values
// stood in this class's own masked string table, which was lost with the class: fromText and getText stop there.
public enum TextMessageParser implements TextSource {
	NONE;

	public static TextMessageParser getDefault() {
		return NONE;
	}

	public static TextMessageParser fromText(String text) {
		throw new IllegalStateException("TextMessageParser: the server texts of the values are not known");
	}

	public String getText() {
		throw new IllegalStateException("TextMessageParser: the server texts of the values are not known");
	}
}
