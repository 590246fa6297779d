package com.quanotor;

// Marker type of the package constructor of ContactPickerPagerAdapter.
final class ContactPickerAccessor {
}
