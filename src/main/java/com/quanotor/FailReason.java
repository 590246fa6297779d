package com.quanotor;

// Why the registration server refused a code request.
public enum FailReason {
    BLOCKED,
    LENGTH_LONG,
    LENGTH_SHORT,
    FORMAT_WRONG,
    TEMPORARILY_UNAVAILABLE,
    OLD_VERSION,
    ERROR_BAD_TOKEN,
    // no registration for the number yet: RequestCodeTask's last branch, which goes on to ask for a code
    NOT_REGISTERED
}
