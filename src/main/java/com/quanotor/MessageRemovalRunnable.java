/*
 * When run, removes the connection of MediaUploadTask2's message from the app's activeSessions
 * collection.
 */
package com.quanotor;

class MessageRemovalRunnable implements Runnable {
    final MediaUploadTask2 owner;

    MessageRemovalRunnable(MediaUploadTask2 mediaUploadTask2) {
        this.owner = mediaUploadTask2;
    }

    public void run() {
        this.owner.app.activeSessions.remove(MediaUploadTask2.getMessage(this.owner).connection);
    }
}
