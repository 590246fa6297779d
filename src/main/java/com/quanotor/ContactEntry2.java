/*
 * Row model for a ContactInfo screen that pairs a display name and a subtitle with an optional
 * alias and an optional Contact. The first constructor fills the fields from a Contact. The second
 * fills them from a raw JID and phone number and sets no Contact. Static accessors read and write
 * the private fields, and each setter returns the value it stored.
 */
package com.quanotor;

class ContactEntry2 {
    final ContactInfo info;
    private Contact contact;
    private String displayName;
    private String alias;
    private String subtitle;

    ContactEntry2(ContactInfo info, Contact contact) {
        this.info = info;
        displayName = contact.getNormalizedJid();
        subtitle = (String) contact.getPhoneTypeLabel(info.getResources());
        // The alias is set only for registered contacts and stays null otherwise.
        if (contact.registered) {
            alias = contact.contactKey;
        }
        this.contact = contact;
    }

    /**
     * contact and alias stay null until setContact and setAlias are called.
     */
    ContactEntry2(ContactInfo info, String normalizedJid, String rawPhoneNumber) {
        this.info = info;
        displayName = normalizedJid;
        subtitle = rawPhoneNumber;
    }

    static Contact setContact(ContactEntry2 e, Contact c) {
        e.contact = c;
        return c;
    }

    static String getSubtitle(ContactEntry2 e) {
        return e.subtitle;
    }

    static String setAlias(ContactEntry2 e, String a) {
        e.alias = a;
        return a;
    }

    static String getDisplayName(ContactEntry2 e) {
        return e.displayName;
    }

    static String setDisplayName(ContactEntry2 e, String d) {
        e.displayName = d;
        return d;
    }

    static String getAlias(ContactEntry2 e) {
        return e.alias;
    }

    static Contact getContact(ContactEntry2 e) {
        return e.contact;
    }
}
