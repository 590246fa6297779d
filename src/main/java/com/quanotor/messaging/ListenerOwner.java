package com.quanotor.messaging;

// Stands for MessageThread towards the requests it runs: through it they reach the logged-in session.
final class ListenerOwner {

    final MessageThread thread;

    ListenerOwner(MessageThread thread) {
        this.thread = thread;
    }
}
