/*
 * Keyed collection of LabeledFlags entries for one owner id, held in a ConcurrentHashMap together
 * with a short hash of its keys. putEntry, removeEntry, sync and reload recompute the hash when
 * the key set may have changed. sync reconciles the entries with an incoming Hashtable, then
 * either queues add and remove requests through JidUtils or saves through App.messageSender.
 * setAllEnabled sets every entry's selected flag, saves, and posts a TaggedString event; the
 * queries classify entries by enabled, selected and isKnown.
 */
package com.quanotor;

import android.util.Base64;

import com.lanvedor.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class SyncSet {

    /**
     * Not final: reload replaces the whole map with the one returned by loadEntries.
     */
    private Map entries;
    /**
     * Cached key digest; it stays null until the first updateHash call.
     */
    private String hash;
    private final String ownerId;

    public SyncSet(String s) {
        super();
        entries = new ConcurrentHashMap();
        ownerId = s;
    }

    static String ownerIdOf(SyncSet syncset) {
        return syncset.ownerId;
    }

    // Short hash over the sorted keys.
    public static String digest(Collection collection) {
        int debug = App.debugFlag;
        // Sorting a copy first makes the result independent of map iteration order, so two sets
        // with equal keys get the same hash.
        ArrayList arraylist = new ArrayList(collection);
        Collections.sort(arraylist);
        MessageDigest messagedigest;
        try {
            // The algorithm name is strings[4]; if it is unavailable, the checked exception is
            // rethrown unchecked.
            messagedigest = MessageDigest.getInstance(strings[4]);
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            throw new RuntimeException(nosuchalgorithmexception);
        }
        Iterator iterator = arraylist.iterator();
        // With debugFlag nonzero, the do-while ends after one key, so only the first sorted key is
        // hashed.
        do {
            if (!iterator.hasNext()) {
                break;
            }
            String s = (String) iterator.next();
            messagedigest.update(s.getBytes());
        } while (debug == 0);
        byte digestBytes[] = messagedigest.digest();
        // Only the first 6 digest bytes are kept. Base64 of 6 bytes is exactly 8 characters with
        // no padding, and flag 2 (NO_WRAP) suppresses a trailing newline. The result is strings[5]
        // followed by those 8 characters.
        byte prefix[] = new byte[6];
        System.arraycopy(digestBytes, 0, prefix, 0, prefix.length);
        return (new StringBuilder()).append(strings[5]).append(Base64.encodeToString(prefix, 2)).toString();
    }

    /**
     * Sets selected to flag on every entry, saves this set, and posts a TaggedString carrying the
     * owner id on the default EventBus. With debugFlag nonzero, only the first entry is changed.
     */
    private void setAllEnabled(boolean flag) {
        int debug = App.debugFlag;
        for (Iterator iterator = entries.entrySet().iterator(); iterator.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
            ((LabeledFlags) entry.getValue()).selected = flag;
            if (debug != 0) {
                break;
            }
        }

        App.messageSender.saveSyncSets(Collections.singletonList(this));
        de.greenrobot.event.EventBus.getDefault().post(new TaggedString(getOwnerId()));
    }

    private void updateHash() {
        hash = digest(getKeys());
    }

    public LabeledFlags getEntry(String s) {
        return (LabeledFlags) entries.get(s);
    }

    /**
     * Existing key: only enabled and hidden are overwritten, and the hash is kept because the key
     * set is unchanged. New key: a fresh LabeledFlags is built with fourth argument false, given
     * an index by position, stored, and the hash refreshed. With debugFlag nonzero, an existing
     * entry is updated and then replaced by a fresh one.
     */
    public LabeledFlags putEntry(String s, boolean flag, boolean flag1) {
        LabeledFlags labeledflags = (LabeledFlags) entries.get(s);
        if (labeledflags != null) {
            int debug = App.debugFlag;
            try {
                labeledflags.enabled = flag;
                labeledflags.hidden = flag1;
            } catch (RuntimeException runtimeexception) {
                throw runtimeexception;
            }
            if (debug == 0) {
                return labeledflags;
            }
        }

        labeledflags = new LabeledFlags(s, flag, flag1, false);
        // The index cycles through the JidUtils table by current size, read before put. With a
        // 4-element table and 5 entries already present, 5 % 4 = 1 picks element 1; the very first
        // entry gets element 0.
        labeledflags.index = JidUtils.getIndexTable()[entries.size() % JidUtils.getIndexTable().length];
        entries.put(s, labeledflags);
        updateHash();
        return labeledflags;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * The hashtable's keys are the wanted set, and a value equal to strings[2] means enabled. New
     * keys are logged and collected in vector, every key is upserted with hidden false, and keys
     * absent from the hashtable are collected in vector1 and removed. With flag set, additions and
     * removals go out as requests 12 and 13; otherwise the set is saved.
     */
    public boolean sync(Hashtable hashtable, boolean flag) {
        int debug = App.debugFlag;
        Vector vector = new Vector();
        String s;
        for (Iterator iterator = hashtable.keySet().iterator(); iterator.hasNext();) {
            s = (String) iterator.next();
            try {
                // This membership test must run before putEntry, which would otherwise make every
                // key look already present.
                if (!entries.containsKey(s)) {
                    Log.i(strings[1] + s);
                    vector.add(s);
                }
            } catch (RuntimeException runtimeexception2) {
                throw runtimeexception2;
            }
            putEntry(s, strings[2].equals(hashtable.get(s)), false);
            if (debug != 0) {
                break;
            }
        }

        Vector vector1 = new Vector();
        // Stale keys are only collected in this pass; the next loop removes them, and each
        // removeEntry recomputes the hash.
        Iterator iterator1 = entries.keySet().iterator();
        do {
            if (!iterator1.hasNext()) {
                break;
            }
            String s1 = (String) iterator1.next();
            try {
                if (!hashtable.containsKey(s1)) {
                    Log.i(strings[0] + s1);
                    vector1.add(s1);
                }
            } catch (RuntimeException runtimeexception1) {
                throw runtimeexception1;
            }
        } while (debug == 0);
        for (Iterator iterator2 = vector1.iterator(); iterator2.hasNext();) {
            removeEntry((String) iterator2.next());
            if (debug != 0) {
                break;
            }
        }

        boolean flag1;
        if (flag) {
            // Active entries are read after reconciliation. When exactly one is enabled, its name
            // goes into the participants request; otherwise null is passed.
            ArrayList arraylist = getActiveEntries();
            try {
                if (!vector.isEmpty()) {
                    String s3 = ownerId;
                    Object obj = null;
                    if (arraylist.size() == 1) {
                        obj = ((LabeledFlags) arraylist.get(0)).name;
                    }
                    JidUtils.postMessage(1, JidUtils.createParticipantsRequest(12, null, s3, ((String) (obj)), vector, this));
                }
                if (!vector1.isEmpty()) {
                    JidUtils.postMessage(1, JidUtils.createGroupRequest(13, null, ownerId, null, vector1));
                }
            } catch (RuntimeException runtimeexception) {
                throw runtimeexception;
            }
        } else {
            App.messageSender.saveSyncSets(Collections.singletonList(this));
        }
        
        try {
            // Returns true only if a key was added or removed; changing only enabled flags on
            // existing keys returns false.
            flag1 = !vector.isEmpty() || !vector1.isEmpty();
            if (flag1) {
                updateHash();
            }
        } catch (RuntimeException runtimeexception3) {
            throw runtimeexception3;
        }
        return flag1;
    }

    /**
     * Returns the removed entry, or null when the key was absent, in which case the hash is left
     * as is.
     */
    public LabeledFlags removeEntry(String s) {
        LabeledFlags labeledflags = (LabeledFlags) entries.remove(s);
        if (labeledflags != null) {
            try {
                updateHash();
            } catch (RuntimeException runtimeexception) {
                throw runtimeexception;
            }
        }
        return labeledflags;
    }

    /**
     * Collects keys whose entry is neither selected nor isKnown. With debugFlag nonzero, only the
     * first entry is examined.
     */
    public Set getPendingKeys() {
        int debug = App.debugFlag;
        HashSet hashset = new HashSet();
        Iterator iterator = entries.entrySet().iterator();
        do {
            boolean flag;
            if (!iterator.hasNext()) {
                break;
            }
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
            try {
                flag = ((LabeledFlags) entry.getValue()).selected;
            } catch (RuntimeException runtimeexception) {
                throw runtimeexception;
            }
            if (!flag) {
                try {
                    if (!((LabeledFlags) entry.getValue()).isKnown()) {
                        hashset.add(entry.getKey());
                    }
                } catch (RuntimeException runtimeexception1) {
                    throw runtimeexception1;
                }
            }
        } while (debug == 0);
        return hashset;
    }

    public void enableAll() {
        setAllEnabled(true);
    }

    /**
     * An unknown key counts as disabled.
     */
    public boolean isEnabled(String s) {
        LabeledFlags labeledflags = getEntry(s);
        try {
            if (labeledflags != null && labeledflags.enabled) {
                return true;
            }
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        }
        return false;
    }

    /**
     * Returns the map's live values view, so later puts and removes show through it.
     */
    public Collection getEntries() {
        return entries.values();
    }

    public String getHash() {
        return hash;
    }

    /**
     * Live key view of the map; digest copies it before sorting.
     */
    public Set getKeys() {
        return entries.keySet();
    }

    public void disableAll() {
        setAllEnabled(false);
    }

    public int size() {
        return entries.size();
    }

    /**
     * Returns the enabled flag of the first entry, in map iteration order, whose isKnown is true,
     * not whether any known entry is enabled. Returns false when no entry is known.
     */
    public boolean hasActiveEntry() {
        int debug = App.debugFlag;
        for (Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
            LabeledFlags labeledflags = (LabeledFlags) iterator.next();
            if (labeledflags.isKnown()) {
                return labeledflags.enabled;
            }
            if (debug != 0) {
                break;
            }
        }

        return false;
    }

    /**
     * Replaces the map with the stored entries for ownerId, refreshes the hash, then reassigns
     * indices by position using the same cycle as putEntry; with a 4-element table, the fifth
     * entry (i = 4) gets element 0. With debugFlag nonzero, only the first entry is reindexed.
     */
    public void reload() {
        int debug = App.debugFlag;
        entries = App.messageSender.loadEntries(ownerId);
        updateHash();
        int i = 0;
        Iterator iterator = entries.values().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            LabeledFlags labeledflags = (LabeledFlags) iterator.next();
            labeledflags.index = JidUtils.getIndexTable()[i % JidUtils.getIndexTable().length];
            i++;
        } while (debug == 0);
    }

    /**
     * Returns a new list of the enabled entries in iteration order; with debugFlag nonzero, only
     * the first entry is checked.
     */
    public ArrayList getActiveEntries() {
        int debug = App.debugFlag;
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
            LabeledFlags labeledflags = (LabeledFlags) iterator.next();
            if (labeledflags.enabled) {
                arraylist.add(labeledflags);
            }
            if (debug != 0) {
                break;
            }
        }
        return arraylist;
    }

    /**
     * True as soon as one entry reports isKnown; false for an empty set.
     */
    public boolean hasPending() {
        int debug = App.debugFlag;
        for (Iterator iterator = entries.values().iterator(); iterator.hasNext();) {
            LabeledFlags labeledflags = (LabeledFlags) iterator.next();
            if (labeledflags.isKnown()) {
                return true;
            }
            if (debug != 0) {
                break;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        // Output is the owner id, a space, the entries in bracketed list form, then strings[3] and
        // the hash, which prints as null before the first updateHash.
        return (new StringBuilder()).append(ownerId).append(" ").append(Arrays.deepToString(Collections.list(Collections.enumeration(entries.values())).toArray())).append(strings[3]).append(hash).toString();
    }

    /**
     * Six-entry table. By use: [0] and [1] prefix the remove and add log lines, [2] is the value
     * meaning enabled in sync, [3] separates hash in toString, [4] names the digest algorithm, and
     * [5] prefixes the digest.
     */
    private static final String strings[];
    // Decodes the obfuscated string table.
    static {
        String[] result = new String[6];
        String encoded = "";
        int state = -1;
        String[] target = result;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int len = chars.length;
            for (int idx = 0; len > idx; idx++) {
                char ch = chars[idx];
                // The key repeats every five characters: 65, 104, 123, 113, 44.
                chars[idx] = (char) (ch ^ ((idx % 5) == 0 ? 65
                        : ((idx % 5) == 1 ? 104
                        : ((idx % 5) == 2 ? 123
                        : ((idx % 5) == 3 ? 113
                        : 44)))));
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // State runs default → 0 → 1 → 2 → 3 → 4, each pass filling the next slot, so six
            // passes fill slots 0 to 5 and the last publishes the table.
            switch (state) {
                case 0:
                    result[index] = decoded;
                    encoded = "";
                    ++index;
                    result = target;
                    state = 1;
                    continue;
                case 1:
                    result[index] = decoded;
                    encoded = "";
                    ++index;
                    result = target;
                    state = 2;
                    continue;
                case 2:
                    result[index] = decoded;
                    encoded = "";
                    ++index;
                    result = target;
                    state = 3;
                    continue;
                case 3:
                    result[index] = decoded;
                    ++index;
                    result = target;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    result[index] = decoded;
                    strings = target;
                    break;
                default:
                    result[index] = decoded;
                    encoded = "";
                    ++index;
                    result = target;
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
