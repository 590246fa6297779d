/*
 * Service that exposes a ContactsSyncAdapter to the system sync framework. The adapter is built
 * once per service instance, in the constructor, with auto-initialize true, and every bind returns
 * the same adapter's binder.
 */
package com.quanotor.accountsync;

import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.Intent;
import android.os.IBinder;

public class ContactsSyncAdapterService extends Service {
    private final AbstractThreadedSyncAdapter syncAdapter;

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    public ContactsSyncAdapterService() {
        syncAdapter = new ContactsSyncAdapter(this, this, true);
    }
}
