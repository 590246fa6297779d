/*
 * Storage scope of a media query; EXTERNAL is its only value.
 */
package com.quanotor.gallerypicker;

public enum MediaStoreScope {
    EXTERNAL
}
