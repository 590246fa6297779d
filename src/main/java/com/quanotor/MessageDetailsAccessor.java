package com.quanotor;

// Tag type of the package constructor of MessageDetailsAdapter2.
final class MessageDetailsAccessor {
}
