/*
 * Empty class with no fields or methods.
 */
package com.quanotor;

class PlaceholderHolder {
}
