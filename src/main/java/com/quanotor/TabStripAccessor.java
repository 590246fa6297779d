package com.quanotor;

// Marker type of the package constructor of TabPageChangeListener.
final class TabStripAccessor {
}
