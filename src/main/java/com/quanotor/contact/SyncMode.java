package com.quanotor.contact;

// Kind of contact sync, in order of precedence when pending requests are merged.
public enum SyncMode {
	REGISTRATION_FULL(true),
	INTERACTIVE_FULL(true),
	BACKGROUND_FULL(true),
	INTERACTIVE_DELTA(false),
	BACKGROUND_DELTA(false);

	private final boolean fullSync;

	SyncMode(boolean fullSync) {
		this.fullSync = fullSync;
	}

	public boolean isFullSync() {
		return fullSync;
	}

	public static SyncMode combine(SyncMode pending, SyncMode mode) {
		if (pending == null) {
			return mode;
		}
		if (mode == null) {
			return pending;
		}
		return pending.ordinal() <= mode.ordinal() ? pending : mode;
	}
}
