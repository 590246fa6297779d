/*
 * Orders contacts by display name: names whose first character is a letter come before all others,
 * and names in the same group compare case-insensitively.
 */
package com.quanotor;

import android.content.Context;

import java.util.Comparator;

public class ContactNameComparator implements Comparator {
    private final Context context;

    public ContactNameComparator(Context context) {
        this.context = context;
    }

    public int compareNames(Contact contact, Contact contact2) {
        String displayName = contact.getDisplayName(this.context);
        String displayName2 = contact2.getDisplayName(this.context);
        // An empty name counts as not starting with a letter, so "" and "3rd" both sort after
        // "anna" and are compared with each other case-insensitively.
        boolean firstIsLetter = displayName.length() > 0 && Character.isLetter(displayName.charAt(0));
        boolean secondIsLetter = displayName2.length() > 0 && Character.isLetter(displayName2.charAt(0));
        if (firstIsLetter == secondIsLetter) {
            return displayName.compareToIgnoreCase(displayName2);
        }
        if (firstIsLetter) {
            return -1;
        }
        return 1;
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments are cast, so passing anything other than a Contact throws
        // ClassCastException.
        return compareNames((Contact) first, (Contact) second);
    }
}
