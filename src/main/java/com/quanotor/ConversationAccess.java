package com.quanotor;

// Tag type of the package constructor of ConversationSlideRunnable.
final class ConversationAccess {
}
