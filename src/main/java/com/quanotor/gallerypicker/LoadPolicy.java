/*
 * Two load decisions, CANCEL and ALLOW, with no data or behaviour of their own.
 */
package com.quanotor.gallerypicker;

enum LoadPolicy {
    CANCEL,
    ALLOW
}
