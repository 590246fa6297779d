package com.quanotor;

// Posted on the event bus when the block list changed.
public class ContactsChangedEvent {
}
