package com.quanotor.contact;

// Outcome of a contact sync run (ContactSyncManager.sync / syncIfIdle).
public enum ContactLoadResult {
	UP_TO_DATE,
	IN_PROGRESS,
	FAILED,
	DELAYED,
	NETWORK_UNAVAILABLE,
	USER_IS_EXPIRED;

	public boolean isSuccess() {
		return this == UP_TO_DATE;
	}

	public boolean isFailure() {
		return this == FAILED || this == DELAYED;
	}
}
