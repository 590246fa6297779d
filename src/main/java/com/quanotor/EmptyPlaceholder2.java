/*
 * Empty class with only a package-private no-argument constructor; it holds no state.
 */
package com.quanotor;

class EmptyPlaceholder2 {
    EmptyPlaceholder2() {
    }
}
