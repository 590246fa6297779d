/*
 * Runnable that has the app's contact store mark the URI string as contacted through the given
 * content resolver.
 */
package com.quanotor;

import android.content.ContentResolver;

final class ContentResolverTask implements Runnable {
    final ContentResolver resolver;
    final String uri;

    ContentResolverTask(ContentResolver resolver, String uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    public void run() {
        App.contactStore.markContacted(resolver, uri);
    }
}
