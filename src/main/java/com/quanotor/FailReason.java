package com.quanotor;

// Why the registration server refused a code request.
public enum FailReason {
    BLOCKED,
    LENGTH_LONG,
    LENGTH_SHORT,
    FORMAT_WRONG,
    TEMPORARILY_UNAVAILABLE,
    OLD_VERSION,
    ERROR_BAD_TOKEN
}
