package com.quanotor;

// How the user's registration code reached the app.
public enum VerificationSource {
    TYPED,
    TAPPED_LINK,
    RETRIED,
    AUTO_DETECTED
}
