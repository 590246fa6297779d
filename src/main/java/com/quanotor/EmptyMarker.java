/*
 * Class with no fields or methods, so it carries no state or behavior of its own.
 */
package com.quanotor;

public class EmptyMarker {
}
