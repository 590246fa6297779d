/*
 * A single-method interface that supplies a string value on demand.
 */
package com.quanotor;

interface StringProvider {
    String getValue();
}
