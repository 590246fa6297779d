package com.quanotor;

// A contact's text field as stored in its database column; the default holds no text.
public final class LocaleHolder implements TextSource {
	private static final LocaleHolder DEFAULT = new LocaleHolder(null);
	private final String text;

	private LocaleHolder(String text) {
		this.text = text;
	}

	public static LocaleHolder getDefault() {
		return DEFAULT;
	}

	public static LocaleHolder fromText(String text) {
		return text == null ? DEFAULT : new LocaleHolder(text);
	}

	public String getText() {
		return this.text;
	}
}
