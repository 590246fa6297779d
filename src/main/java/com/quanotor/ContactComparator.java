/*
 * Orders contacts so that those with a last message come first, newest first, and those without
 * one follow, sorted by display name. compare casts both arguments to Contact and delegates to
 * compareContacts, so any other type throws ClassCastException.
 */
package com.quanotor;

import android.content.Context;

import com.quanotor.protocol.Packet;

import java.text.Collator;
import java.util.Comparator;

public class ContactComparator
implements Comparator {
    private final Context context;

    public ContactComparator(Context context) {
        this.context = context;
    }

    /**
     * Example: if A's last message is at 200 and B's at 100, the result is -1 and A sorts first.
     * If A has no message and B has one, the result is 1.
     */
    public int compareContacts(Contact contact, Contact contact2) {
        Packet packet;
        Packet packet2 = null;
        if (App.messageSender.hasLastMessage(contact.contactKey)) {
            packet = App.messageSender.getLastMessage(contact.contactKey);
        } else {
            packet = null;
        }
        if (App.messageSender.hasLastMessage(contact2.contactKey)) {
            packet2 = App.messageSender.getLastMessage(contact2.contactKey);
        }
        if (packet == null && packet2 == null) {
            Collator collator = Collator.getInstance();
            // Strength 0 is PRIMARY, so case and accents are ignored when only names are compared.
            // Decomposition 1 is CANONICAL_DECOMPOSITION.
            collator.setStrength(0);
            collator.setDecomposition(1);
            return collator.compare(contact.getDisplayName(this.context), contact2.getDisplayName(this.context));
        }
        if (packet == null) {
            return 1;
        }
        if (packet2 == null) {
            return -1;
        }
        if (packet.timestamp == packet2.timestamp) {
            // Equal timestamps fall back to plain String.compareTo, which is case-sensitive,
            // unlike the collator above.
            return contact.getDisplayName(this.context).compareTo(contact2.getDisplayName(this.context));
        }
        // Equal timestamps have already returned, so this is a strict newest-first order.
        if (packet.timestamp >= packet2.timestamp) return -1;
        return 1;
    }

    @Override
    public int compare(Object object, Object object2) {
        return this.compareContacts((Contact)object, (Contact)object2);
    }
}
