package com.quanotor;

// Status of the registration server's answer.
public enum ResponseStatus {
    OK,
    FAIL,
    EXPIRED
}
