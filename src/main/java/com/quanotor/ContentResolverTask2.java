/*
 * Runnable that marks the contact with the stored id as contacted in App.contactStore, using the
 * application's content resolver.
 */
package com.quanotor;

final class ContentResolverTask2 implements Runnable {

    final String contentId;

    ContentResolverTask2(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public void run() {
        App.contactStore.markContacted(App.instance.getContentResolver(), contentId);
    }
}
