package com.quanotor;

// Marker type of the package constructor of HomeDialogTask.
final class HomeActivityAccessor {
}
