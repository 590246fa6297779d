package com.quanotor;

// The kind of an error report (App.reportError).
public enum ErrorCode2 {
	CRASH
}
