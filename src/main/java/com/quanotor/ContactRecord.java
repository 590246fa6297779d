/*
 * Plain mutable record of a contact's id, name and three integer fields, whose equality depends on
 * the id alone.
 */
package com.quanotor;

public class ContactRecord {
    public String id;
    public String name;
    public int type;
    public int count;
    public int flags;

    public ContactRecord() {
    }

    /**
     * Two records are equal when they are the same class and their ids are both null or equal by
     * String.equals; name, type, count and flags are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        boolean eq = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            eq = false;
        } else if (this.getClass() != obj.getClass()) {
            eq = false;
        } else {
            ContactRecord other = (ContactRecord) obj;
            if (this.id == null) {
                if (other.id != null)
                    eq = false;
            } else
                eq = this.id.equals(other.id);
        }
        return eq;
    }
}
