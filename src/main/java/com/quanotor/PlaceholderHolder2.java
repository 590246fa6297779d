/*
 * Empty class with no members or behaviour.
 */
package com.quanotor;

class PlaceholderHolder2 {
}
