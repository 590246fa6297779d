/*
 * Sync adapter that does no syncing itself. Each sync the framework runs only sends a broadcast
 * with the action syncAction, leaving any work to receivers of that action.
 * ContactsSyncAdapterService creates it and hands its binder to the system. syncAction is computed
 * once, when the class loads, in the static initializer.
 */
package com.quanotor.accountsync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import jo.yousef.whatsapp.yo;

class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String syncAction;
    final ContactsSyncAdapterService service;

    ContactsSyncAdapter(ContactsSyncAdapterService service, Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.service = service;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // AbstractThreadedSyncAdapter calls this on its own sync thread. The method returns right
        // after the broadcast, so syncResult is left unchanged and the sync is reported as
        // finished without errors.
        getContext().sendBroadcast(new Intent(syncAction));
    }

    static {
        // Decodes the obfuscated broadcast action.
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        int i = 0;
        // Each char is XORed with the key for its index modulo 5. For example, index 7 gives 7 % 5
        // = 2 and uses key 115, and index 10 wraps back to key 18.
        while (length > i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        syncAction = yo.ApplyYou(new String(chars).intern());
    }
}
