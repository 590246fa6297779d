/*
 * Keeps a process-wide list of TimestampedKey entries keyed by string. insertEntry places each
 * entry in order by TimestampedEntryComparator, using the key's timestamp from App.messageSender.
 * Entries are added with insertEntry, renamed with updateEntry and dropped with removeEntry, while
 * the list, count and lookup methods scan the list under the same lock. Whether a key is active is
 * decided per key by App.messageSender.isActive. The class also resolves or creates Contact
 * records in App.contactStore, and syncStore registers a DefaultMessageEventListener with the
 * sender.
 */
package com.quanotor;

import android.text.TextUtils;

import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactManager2 {
    /**
     * Shared entry list, which is also the monitor for every synchronized block in this class; any
     * new access to it should lock it too.
     */
    private static final ArrayList entries;
    private static final MessageEventListener store;
    /**
     * Seven strings built by the static block, used as log prefixes and as suffixes for generated
     * ids.
     */
    private static final String[] messages;
    /**
     * Orders entries for the binary search in indexOfEntry, so insertion depends on the list being
     * sorted by this same comparator.
     */
    private static final Comparator comparator;

    // Decodes the obfuscated string constants.
    static {
        String[] messageS = new String[7];
        String text = "";
        int i = -1;
        String[] array = messageS;
        int index = 0;
        // Each pass XOR-decodes text with a five-position key, runs it through ApplyYou and stores
        // it at index. The switch on i then moves index from 0 up to 6. The final case publishes
        // messages and creates the list, the listener and the comparator, so those fields exist
        // only after all seven strings are stored.
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 62;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (i) {
                case 0:
                    messageS[index] = decoded;
                    text = "";
                    index = 2;
                    messageS = array;
                    i = 1;
                    continue;
                case 1:
                    messageS[index] = decoded;
                    text = "";
                    index = 3;
                    messageS = array;
                    i = 2;
                    continue;
                case 2:
                    messageS[index] = decoded;
                    text = "";
                    index = 4;
                    messageS = array;
                    i = 3;
                    continue;
                case 3:
                    messageS[index] = decoded;
                    index = 5;
                    messageS = array;
                    text = "";
                    i = 4;
                    continue;
                case 4:
                    messageS[index] = decoded;
                    text = "";
                    index = 6;
                    i = 5;
                    messageS = array;
                    continue;
                case 5:
                    messageS[index] = decoded;
                    messages = array;
                    entries = new ArrayList<>();
                    store = new DefaultMessageEventListener();
                    comparator = new TimestampedEntryComparator();
                    break;
                default:
                    messageS[index] = decoded;
                    text = "";
                    index = 1;
                    messageS = array;
                    i = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Returns the Collections.binarySearch result. That is the index when a comparator-equal entry
     * exists, otherwise -(insertion point) - 1; for example, insertion point 1 gives -2.
     */
    private static int indexOfEntry(TimestampedKey timestampedKey) {
        return Collections.binarySearch(entries, timestampedKey, comparator);
    }

    public static int size() {
        int size;
        synchronized (entries) {
            size = entries.size();
        }
        return size;
    }

    public static void clearEntries() {
        synchronized (entries) {
            entries.clear();
        }
    }

    /**
     * Returns true for a new key, or when the key ended up at a different index than the one it
     * was removed from. Returns false when it went back to the same index.
     */
    static boolean addEntry(String key) {
        return insertEntry(key);
    }

    /**
     * Copies the keys in list order under the lock, so the caller can iterate the result while
     * other threads change the list.
     */
    public static ArrayList getAllKeys() {
        int debugFlag = App.debugFlag;
        synchronized (entries) {
            ArrayList keys = new ArrayList<>(entries.size());
            for (TimestampedKey entry : (ArrayList<TimestampedKey>) entries) {
                keys.add(entry.key);
                if (debugFlag != 0) {
                    break;
                }
            }
            return keys;
        }
    }

    /**
     * Keeps only the keys that App.messageSender.isActive accepts, checking each one while the
     * lock is held.
     */
    public static ArrayList getActiveKeys() {
        int debugFlag = App.debugFlag;
        ArrayList keys = new ArrayList<>(entries.size());
        synchronized (entries) {
            for (TimestampedKey entry : (ArrayList<TimestampedKey>) entries) {
                if (App.messageSender.isActive(entry.key)) {
                    keys.add(entry.key);
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            return keys;
        }
    }

    public static ArrayList getInactiveKeys() {
        int debugFlag = App.debugFlag;
        ArrayList keys = new ArrayList<>(entries.size());
        synchronized (entries) {
            for (TimestampedKey entry : (ArrayList<TimestampedKey>) entries) {
                if (!App.messageSender.isActive(entry.key)) {
                    keys.add(entry.key);
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            return keys;
        }
    }

    /**
     * Counts with the same test as getActiveKeys, without building a list; countInactive mirrors
     * getInactiveKeys.
     */
    public static int countActive() {
        int debugFlag = App.debugFlag;
        int count = 0;
        synchronized (entries) {
            for (TimestampedKey entry : (ArrayList<TimestampedKey>) entries) {
                if (App.messageSender.isActive(entry.key)) {
                    count++;
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            return count;
        }
    }

    public static int countInactive() {
        int debugFlag = App.debugFlag;
        int count = 0;
        synchronized (entries) {
            for (TimestampedKey entry : (ArrayList<TimestampedKey>) entries) {
                if (!App.messageSender.isActive(entry.key)) {
                    count++;
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            return count;
        }
    }

    /**
     * Scans the list and removes entries whose key equals the given key. Returns the index of the
     * last removal, or -1 if none was made; for example, removing "b" from ["a","b"] returns 1.
     */
    private static int removeEntry(String key) {
        int debugFlag = App.debugFlag;
        int removedIndex = -1;
        synchronized (entries) {
            int index = 0;
            while (index < entries.size()) {
                if (((TimestampedKey) entries.get(index)).key.equals(key)) {
                    entries.remove(index);
                    removedIndex = index;
                }
                index++;
                if (debugFlag != 0) {
                    break;
                }
            }
            return removedIndex;
        }
    }

    static int removeEntryIndex(String key) {
        return removeEntry(key);
    }

    /**
     * Starts from the current time in whole seconds (5500 ms gives 5). While seconds plus
     * messages[5] is already a key, it adds one second. The returned id is the final seconds
     * followed by messages[4].
     */
    public static String generateUniqueId() {
        int debugFlag = App.debugFlag;
        long seconds = System.currentTimeMillis() / 1000;
        // containsEntry locks the list again through findEntry, which is allowed because Java
        // monitors are reentrant.
        synchronized (entries) {
            while (containsEntry(Long.toString(seconds) + messages[5])) {
                seconds++;
                if (debugFlag != 0) {
                    break;
                }
            }
        }
        return Long.toString(seconds) + messages[4];
    }

    /**
     * Linear scan that returns the first entry whose key equals the given key, or null if there is
     * none.
     */
    private static TimestampedKey findEntry(String key) {
        int debugFlag = App.debugFlag;
        synchronized (entries) {
            for (TimestampedKey entry : (ArrayList<TimestampedKey>) entries) {
                if (entry.key.equals(key)) {
                    return entry;
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            return null;
        }
    }

    public static boolean containsEntry(String key) {
        return findEntry(key) != null;
    }

    /**
     * Registers the single shared listener instance with App.messageSender.
     */
    public static void syncStore() {
        App.messageSender.registerListener(store);
    }

    /**
     * Finds or creates the entry, then refreshes its timestamp from the sender. It removes the
     * entry before searching, so the search does not find the entry itself, then inserts at
     * -(result) - 1. Example: B at index 1 in [A, B, C]; if the search returns -1, B moves to 0
     * and the method returns true, because 0 != 1.
     */
    private static boolean insertEntry(String key) {
        synchronized (entries) {
            TimestampedKey entry = findEntry(key);
            if (entry == null) {
                entry = new TimestampedKey();
                entry.key = key;
            }
            entry.timestamp = App.messageSender.getTimestamp(key);
            int removedIndex = removeEntry(key);
            int searchIndex = indexOfEntry(entry);
            entries.add((-searchIndex) - 1, entry);
            return (-searchIndex) - 1 != removedIndex;
        }
    }

    /**
     * True when any entry key is a group JID by JidUtils.isGroupJid.
     */
    public static boolean hasMatchingEntry() {
        int debugFlag = App.debugFlag;
        synchronized (entries) {
            for (TimestampedKey entry : (ArrayList<TimestampedKey>) entries) {
                if (JidUtils.isGroupJid(entry.key)) {
                    return true;
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            return false;
        }
    }

    /**
     * Non-group JIDs go straight to contactStore.getContact. For a group JID found by findByJid,
     * an incomplete contact or one with an empty customLabel is logged and reported through
     * App.reportWarning, unless an update is pending. An unknown group JID gets a new Contact
     * inserted into the store and is reported unless Contact.isLocalJid is true.
     */
    public static Contact resolveContact(String jid) {
        Contact contact;
        if (!JidUtils.isGroupJid(jid)) {
            contact = App.contactStore.getContact(jid);
        } else {
            contact = App.contactStore.findByJid(jid);
            if (contact != null) {
                if ((contact.isIncomplete() || TextUtils.isEmpty(contact.customLabel)) && !contact.isUpdatePending()) {
                    Log.e(messages[2] + contact.contactKey);
                    App.reportWarning(jid);
                }
            } else {
                Log.e(messages[3] + jid);
                contact = new Contact(jid);
                App.contactStore.insertIntoStore(contact);
                if (!Contact.isLocalJid(jid)) {
                    App.reportWarning(jid);
                }
            }
        }
        return contact;
    }

    /**
     * Stores a new Contact whose customLabel holds the timestamp as decimal text, so 42 becomes
     * "42". It does not look for an existing contact with the same jid.
     */
    public static Contact createContact(String jid, String name, long timestamp) {
        Log.i(messages[6]);
        Contact contact = new Contact(jid);
        contact.nickname = name;
        contact.customLabel = Long.toString(timestamp);
        App.contactStore.insertIntoStore(contact);
        return contact;
    }

    /**
     * Delegates to App.messageSender.flush.
     */
    public static void flushAll() {
        App.messageSender.flush();
    }

    /**
     * The entry with oldKey, or a new entry if there is none, is removed, given newKey and put at
     * index 0. Its timestamp is not refreshed and extra is not read.
     */
    public static void updateEntry(String oldKey, String newKey, String extra) {
        Log.i(messages[0] + oldKey + messages[1] + newKey);
        synchronized (entries) {
            TimestampedKey entry = findEntry(oldKey);
            if (entry == null) {
                entry = new TimestampedKey();
                entry.key = newKey;
            }
            entries.remove(entry);
            entry.key = newKey;
            entries.add(0, entry);
        }
    }
}
