/*
 * Empty class with no fields or methods.
 */
package com.quanotor.gdrive;

class PlaceholderHolder {
}
