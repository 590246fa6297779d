package com.quanotor.messaging;

// A request waiting for the server's answer: completed when it comes, failed when the connection drops.
interface AsyncResult {
    void complete();

    void fail();
}
