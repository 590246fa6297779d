/*
 * Predicate over contacts: matches returns true for each Contact the filter accepts.
 */
package com.quanotor;

public interface ItemFilter {
    boolean matches(Contact contact);
}
