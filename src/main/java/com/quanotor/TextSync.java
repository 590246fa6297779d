/*
 * Copies the reference contact's status and timestamp onto each matching contact. It returns true
 * only when the status text differed; TextUtils.equals treats two nulls as equal.
 */
package com.quanotor;

import android.text.TextUtils;

public final class TextSync extends FieldSync {
    public TextSync(final Contact contact) {
        super(contact);
    }

    @Override
    protected boolean applyChange(final Contact contact) {
        final boolean arg = !TextUtils.equals(reference.status, contact.status);
        contact.status = reference.status;
        contact.timestamp = reference.timestamp;

        return arg;
    }
}
