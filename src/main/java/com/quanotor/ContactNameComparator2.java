/*
 * Comparator that sorts contacts by a display string and breaks ties by contact key. A non-empty
 * status message is used as that string, else the contact's display name. Null contacts and null
 * names sort last.
 */
package com.quanotor;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

public class ContactNameComparator2 implements Comparator {
    /**
     * Returns null only for a null contact; an empty status message falls back to getDisplayName.
     */
    private static String displayName(Context context, Contact c) {
        if (c != null) {
            if (c.statusMessage != null && c.statusMessage.length() > 0) {
                return c.statusMessage;
            }
            return c.getDisplayName(context);
        }
        return null;
    }

    private final Context context;

    public ContactNameComparator2(Context context) {
        this.context = context;
    }

    public int compareContacts(Contact contact1, Contact contact2) {
        String name1 = ContactNameComparator2.displayName(this.context, contact1);
        String name2 = ContactNameComparator2.displayName(this.context, contact2);
        // Nulls go last: a null name on the left returns 1, pushing that contact after any named
        // one.
        if (name1 == null && name2 == null) {
            return 0;
        }
        if (name1 == null) {
            return 1;
        }
        if (name2 == null) {
            return -1;
        }
        // Collator.getInstance uses the default locale and is fetched on every comparison.
        // Strength 0 is PRIMARY, so case and accents are ignored. Decomposition 1 is
        // CANONICAL_DECOMPOSITION, so composed and decomposed accents match. For example, "Émile"
        // and "emile" compare as 0 and fall through to the key tie-break.
        Collator collator = Collator.getInstance();
        collator.setStrength(0);
        collator.setDecomposition(1);
        int compare = collator.compare(name1, name2);
        if (compare != 0) {
            return compare;
        }
        // Only reached when both contacts are non-null, since null contacts give null names and
        // return above. A missing key sorts after a present one.
        if (contact1.contactKey == null && contact2.contactKey == null) {
            return 0;
        }
        if (contact1.contactKey == null) {
            return 1;
        }
        if (contact2.contactKey == null) {
            return -1;
        }
        // Plain String.compareTo, so keys order by UTF-16 code units and ties give a stable, total
        // order.
        return contact1.contactKey.compareTo(contact2.contactKey);
    }

    public int compare(Object lhs, Object rhs) {
        return this.compareContacts((Contact) lhs, (Contact) rhs);
    }
}
