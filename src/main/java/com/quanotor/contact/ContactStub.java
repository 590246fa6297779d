package com.quanotor.contact;

// Marker type of ContactBuckets' package constructor.
final class ContactStub {
}
