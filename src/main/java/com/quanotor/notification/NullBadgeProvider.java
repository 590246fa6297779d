package com.quanotor.notification;

import java.util.Collections;
import java.util.List;

// Used when the launcher shows no badges: does nothing.
class NullBadgeProvider extends BadgeProvider {
	@Override
	public void setBadgeCount(int count) {
	}

	@Override
	public List getSupportedPackages() {
		return Collections.emptyList();
	}
}
