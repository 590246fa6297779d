package com.quanotor;

/**
 * The registration server's answer to a code check.
 */
class VerificationResult {
    ErrorCause status;
    String storedValue;
    String name;
    String account;
    boolean persistFlag;
    long delaySeconds;
}
