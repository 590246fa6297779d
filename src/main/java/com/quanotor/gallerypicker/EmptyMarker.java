/*
 * A class with no members. ImageLoadOptions takes it as a constructor argument and ignores it.
 */
package com.quanotor.gallerypicker;

class EmptyMarker {
}
