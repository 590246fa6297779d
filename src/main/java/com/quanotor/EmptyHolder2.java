/*
 * A public final class with no fields, methods or constructors declared.
 */
package com.quanotor;

public final class EmptyHolder2 {
}
