/*
 * Resolves a host name to a list of addresses, serving unexpired entries from an in-memory map
 * before trying the system resolver, then a direct query through DnsResolver, then the
 * FallbackHosts table. Each resolver path that succeeds stores its result through putCache with a
 * one-hour deadline, and getCachedAddresses prunes expired entries as it reads them, dropping a
 * host's key once its list is empty. The map is guarded by the instance's lock, and clear, which
 * onEvent calls on any network-state event, empties it. If all three resolvers fail, lookup
 * rethrows the system resolver's exception.
 */
package com.lanvedor.util.dns;

import android.content.Context;

import com.lanvedor.util.Log;
import com.quanotor.FallbackHosts;
import com.quanotor.NetworkState;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jo.yousef.whatsapp.yo;

public final class DnsCache {
    public static boolean debugEnabled;
    private static final String[] strings;
    @Deprecated
    private final File cacheFile;
    /**
     * Maps a host name to a mutable list of DnsCacheEntrySerializable; every read, write and clear
     * of it happens while holding this instance's lock.
     */
    private final HashMap cache;

    // Strings are kept obfuscated and decoded when the class loads.
    static {
        String[] decoded = new String[6];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode("");
        }
        strings = decoded;
    }

    /**
     * Each character is XORed with a key that cycles every five positions, and the interned result
     * is passed through yo.ApplyYou.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    public DnsCache(final Context context) {
        this.cacheFile = new File(context.getCacheDir(), DnsCache.strings[5]);
        this.cache = new HashMap<>();
    }

    /**
     * Returns null only when the host has no key; otherwise returns just the unexpired addresses.
     * Expired entries are gathered first and removed after the loop, so the list is not changed
     * while it is iterated. Example: with two entries, one expired, the result holds one address
     * and the stored list shrinks to one. If every entry expired, the key is removed and an empty
     * list comes back.
     */
    private synchronized List getCachedAddresses(final String s) {
        final List list = (List) this.cache.get(s);
        if (list != null) {
            final List<InetAddress> list2 = new ArrayList<>();
            final Set<DnsCacheEntrySerializable> set = new HashSet<>();
            for (final DnsCacheEntrySerializable dnsCacheEntrySerializable : (List<DnsCacheEntrySerializable>) list) {
                if (dnsCacheEntrySerializable.isExpired()) {
                    set.add(dnsCacheEntrySerializable);
                }
                else {
                    list2.add(dnsCacheEntrySerializable.getInetAddress());
                }
            }
            list.removeAll(set);
            if (list.isEmpty()) {
                this.cache.remove(s);
            }
            return list2;
        }
        return null;
    }

    private void putCache(final String s, final Iterable iterable) {
        // Entries stay valid for one hour.
        final long n3 = System.currentTimeMillis() + 3600000L;
        // Every address in this batch gets the same absolute deadline.
        final ArrayList<DnsCacheEntrySerializable> list = new ArrayList<>();
        for (final InetAddress inetAddress : (Iterable<InetAddress>) iterable) {
            list.add(new DnsCacheEntrySerializable(Long.valueOf(n3), inetAddress));
        }
        synchronized (this) {
            // Replaces any list already stored for this host instead of merging with it.
            this.cache.put(s, list);
        }
    }

    private List resolveSystem(final String s) throws UnknownHostException {
        // InetAddress.getAllByName throws UnknownHostException when the name can't be resolved, so
        // nothing is cached in that case.
        final List asList = Arrays.asList(InetAddress.getAllByName(s));
        this.putCache(s, asList);
        return asList;
    }

    private List resolveViaDns(final String s) throws UnknownHostException {
        // Only each entry's address is kept; the entry's own expiry is dropped, and putCache's
        // one-hour deadline applies instead.
        final DnsCacheEntry[] entries = DnsResolver.resolve(s, 20000);
        final InetAddress[] array = new InetAddress[entries.length];
        for (int i = 0; i < entries.length; ++i) {
            array[i] = entries[i].address;
        }
        final List asList = Arrays.asList(array);
        this.putCache(s, asList);
        return asList;
    }

    private List resolveFromLocalTable(final String s) throws UnknownHostException {
        // A missing or empty table entry counts as a failure, so lookup can report it and rethrow
        // the first error.
        final List list = (List) FallbackHosts.hostAddresses.get(s);
        if (list == null || list.isEmpty()) {
            throw new UnknownHostException(DnsCache.strings[4] + s);
        }
        // Addresses from the table are cached for the same hour as resolved ones.
        this.putCache(s, list);
        return list;
    }

    public synchronized void clear() {
        this.cache.clear();
        // Also deletes the file named by cacheFile; the result of delete is ignored.
        this.cacheFile.delete();
    }

    public List lookup(final String s) throws UnknownHostException {
        Log.i(DnsCache.strings[0] + s);
        List addresses = this.getCachedAddresses(s);
        // An empty cached list counts as a miss, so a host whose entries all expired is resolved
        // again.
        if (addresses != null && !addresses.isEmpty()) {
            return addresses;
        }
        // Fall back from the system resolver to a direct DNS query, then to the local table.
        try {
            addresses = this.resolveSystem(s);
        } catch (UnknownHostException systemError) {
            Log.w(DnsCache.strings[2] + s + " " + systemError);
            try {
                addresses = this.resolveViaDns(s);
            } catch (UnknownHostException dnsError) {
                Log.w(DnsCache.strings[1] + s + " " + dnsError);
                try {
                    addresses = this.resolveFromLocalTable(s);
                } catch (UnknownHostException tableError) {
                    Log.w(DnsCache.strings[3] + s + " " + tableError);
                    // The system resolver's error is rethrown, so callers see that failure rather
                    // than the later ones, which are only logged.
                    throw systemError;
                }
            }
        }
        return addresses;
    }

    /**
     * Any network-state change drops every cached address, so later lookups resolve again on the
     * new network.
     */
    public void onEvent(final NetworkState networkState) {
        this.clear();
    }
}
