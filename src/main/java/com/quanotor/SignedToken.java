package com.quanotor;

import android.content.Context;

/**
 * The token that goes with a registration request: it ties the number to this app's signing certificate.
 */
public final class SignedToken {
    private final String value;

    private SignedToken(String value) {
        this.value = value;
    }

    public static SignedToken fromSignature(Context context, String number) {
        return new SignedToken(IntegrityGuard.sha256Hex(IntegrityGuard.getSignatureHash(context) + number));
    }

    @Override
    public String toString() {
        return this.value;
    }
}
