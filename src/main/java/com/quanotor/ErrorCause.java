package com.quanotor;

// Answer of the registration server to a code check.
public enum ErrorCause {
    YES,
    EXPIRED,
    FAIL_MISMATCH,
    FAIL_MISSING,
    FAIL_TOO_MANY_GUESSES,
    FAIL_GUESSED_TOO_FAST,
    FAIL_BLOCKED,
    FAIL_STALE,
    FAIL_TEMPORARILY_UNAVAILABLE,
    ERROR_CONNECTIVITY,
    ERROR_UNSPECIFIED
}
