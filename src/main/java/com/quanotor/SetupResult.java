package com.quanotor;

// Outcome of opening the message store.
public enum SetupResult {
    SUCCESS,
    SUCCESS_CREATED,
    FAILED
}
