/*
 * Copies the reference contact's textInfo onto each matching contact. For the comparison, a null
 * value on either side counts as LocaleHolder.getDefault().
 */
package com.quanotor;

public final class LocaleSync extends FieldSync {
    public LocaleSync(final Contact contact) {
        super(contact);
    }

    @Override
    protected boolean applyChange(final Contact contact) {
        LocaleHolder localeHolder;

        if (contact.textInfo == null) {
            localeHolder = LocaleHolder.getDefault();
        } else {
            localeHolder = contact.textInfo;
        }

        LocaleHolder localeHolderRef;

        if (reference.textInfo == null) {
            localeHolderRef = LocaleHolder.getDefault();
        } else {
            localeHolderRef = reference.textInfo;
        }

        // True when the resolved holders are different objects; they are compared by reference,
        // not with equals.
        final boolean localeHolderMatches = localeHolder != localeHolderRef;

        // The raw reference value is copied, possibly null, not the resolved default.
        contact.textInfo = reference.textInfo;

        return localeHolderMatches;
    }
}
