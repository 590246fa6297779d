/*
 * Marker type with no members, passed to ScrollViewCallbacks to identify the scrolling view.
 */
package com.quanotor.observablescrollview;

public interface Scrollable {
}
