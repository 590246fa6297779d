package com.quanotor;

// Marker type of the package constructor of ContactHelpLoadTask.
final class ContactPickerHelpAccess {
}
