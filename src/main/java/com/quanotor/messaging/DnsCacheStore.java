package com.quanotor.messaging;

import android.content.Context;

import com.lanvedor.util.Log;
import com.lanvedor.util.dns.DnsCache;
import com.lanvedor.util.dns.DnsCacheEntrySerializable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

// Turns the host names that a push or an intent names into the addresses that SocketConnector
// tries after its usual ones, looked up through the app's DNS cache.
final class DnsCacheStore {

    private final Context context;
    private DnsCache cache;

    // Made with the service, before it has its context: the cache is opened at first use.
    DnsCacheStore(Context context) {
        this.context = context;
    }

    ArrayList getCacheEntries(String[] hosts) {
        ArrayList entries = new ArrayList();
        if (hosts == null) {
            return entries;
        }
        if (cache == null) {
            cache = new DnsCache(context);
        }
        for (String host : hosts) {
            try {
                for (Object address : cache.lookup(host)) {
                    entries.add(new DnsCacheEntrySerializable(null, (InetAddress) address));
                }
            } catch (UnknownHostException e) {
                Log.logWarnWithCause(host, e);
            }
        }
        return entries;
    }
}
