/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quanotor.gallerypicker;

class PickerConstants {
}
