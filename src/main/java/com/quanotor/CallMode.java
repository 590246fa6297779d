package com.quanotor;

// Which contacts ContactRepository.mergeDuplicates loads: all, broadcast-capable ones, or callable ones.
enum CallMode {
	NORMAL, BROADCAST, CALL
}
