package com.quanotor;

import android.content.ContentResolver;

final class ResolverUpdateTask implements Runnable {
    ResolverUpdateTask(ContentResolver resolver, String jid) {
        super();
        this.resolver = resolver;
        this.jid = jid;
    }

    final ContentResolver resolver;
    final String jid;

    @Override
    public void run() {
        App.contactStore.markContacted(this.resolver, this.jid);
    }
}
