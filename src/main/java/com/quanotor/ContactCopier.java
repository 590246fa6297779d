/*
 * Copies avatar state and the update time from a reference Contact onto a target, and reports
 * whether the avatar versions changed.
 */
package com.quanotor;

public final class ContactCopier extends FieldSync {
    public ContactCopier(Contact reference) {
        super(reference);
    }

    @Override
    protected boolean applyChange(Contact target) {
        target.avatarLoadable = this.reference.avatarLoadable;
        // Computed before the copy below overwrites the target. For example, reference thumb 5
        // against target 3 is a change, and so is reference -1 against target 0, while a reference
        // version of 0 never counts.
        boolean avatarChanged = (this.reference.thumbVersion > 0 && target.thumbVersion != this.reference.thumbVersion) || (this.reference.fullVersion > 0 && target.fullVersion != this.reference.fullVersion) || (this.reference.thumbVersion < 0 && target.thumbVersion >= 0) || (this.reference.fullVersion < 0 && target.fullVersion >= 0);
        target.fullVersion = this.reference.fullVersion;
        target.thumbVersion = this.reference.thumbVersion;
        target.updatedAt = this.reference.updatedAt;
        return avatarChanged;
    }
}
