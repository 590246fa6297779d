/*
 * Holds one contact's fields as a plain data object; the full constructor sets name, host, email,
 * address, phone and active, and leaves the numeric fields, label and timestamp at their defaults.
 */
package com.quanotor;

@SuppressWarnings("unused")
public class ContactEntry {
    public ContactEntry(String name, String host, String email, String address, String phone, boolean active) {
        this.name = name;
        this.host = host;
        this.email = email;
        this.address = address;
        this.phone = phone;
        this.active = active;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) for callers that assign fields
     * directly.
     */
    public ContactEntry() {

    }

    String name;
    String host;
    String email;
    String address;
    String phone;
    long count;
    double ratio;
    double score;
    String label;
    long timestamp;
    double weight;
    boolean active;
}
