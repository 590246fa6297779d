/*
 * Keeps the app's contact store in step with the device address book and a server, using only
 * static state. A sync builds a diff of address-book entries against cached contacts and sends
 * contact keys to the server. It then blocks on syncDoneSignal until the public callbacks fill
 * contactStates (putStates) and open the signal (applyServerUpdate or scheduleRetry). The returned
 * states are applied, aliases are requested and awaited on aliasDoneSignal (opened by putAliases),
 * and the results are written back to the store. A retry deadline and a last-sync time are cached
 * in atomics and persisted to private files, and the syncing flag keeps unforced syncs from
 * overlapping.
 */
package com.quanotor.contact;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.CallStats;
import com.quanotor.Contact;
import com.quanotor.ServiceExpiry;
import com.quanotor.protocol.HostEntry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import jo.yousef.whatsapp.yo;

/**
 * Every member is static, so there is one sync state per process; the two maps are shared between
 * the callback methods and the waiting sync thread, with the two ConditionVariables as the handoff
 * between them.
 */
public class ContactSyncManager {
    /**
     * Each method that uses this copies it into a local first; when it is true, their loops stop
     * after the first element.
     */
    public static boolean debugMode = false;
    /**
     * Entries are looked up by fixed index as log formats and file names, so the table's order
     * must not change.
     */
    private static final String[] strings;
    /**
     * Set by beginSync and cleared by finishSync; runSync only touches it when force is false.
     */
    private static final AtomicBoolean syncing;
    /**
     * Closed just before a contact request is sent and opened by applyServerUpdate or
     * scheduleRetry; the senders wait at most 64000 ms for it.
     */
    private static final ConditionVariable syncDoneSignal;
    /**
     * Server results keyed by HostEntry.address, filled by putStates and read by applyStates and
     * applyServerUpdate; runSync clears it after every attempt.
     */
    private static final Map contactStates;
    /**
     * Closed before an alias request is sent and opened by putAliases, even when that call stores
     * nothing.
     */
    private static final ConditionVariable aliasDoneSignal;
    /**
     * Contact key to IdLabelPair, filled by putAliases, putTimedAlias and removeAlias and read by
     * applyAliases; cleared together with contactStates.
     */
    private static final Map aliases;
    /**
     * Absolute epoch milliseconds before which runSync returns DELAYED; -1 means not yet loaded
     * from its file, and 0 means no delay.
     */
    private static final AtomicLong delayUntil;
    /**
     * Server-supplied sync time; -1 means not yet loaded, and getLastSyncTime then reads it from
     * its file.
     */
    private static final AtomicLong lastSyncTime;

    static {
        // Decodes the XOR-obfuscated string table.
        String[] decoded = new String[57];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 52;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
        // Both AtomicLongs start at -1 so the getters can tell that the value has not been read
        // from storage yet and load it once.
        syncing = new AtomicBoolean(false);
        syncDoneSignal = new ConditionVariable();
        contactStates = new HashMap();
        aliasDoneSignal = new ConditionVariable();
        aliases = new HashMap();
        delayUntil = new AtomicLong(-1);
        lastSyncTime = new AtomicLong(-1);
    }

    /**
     * Returns the long stored in private file str, or the caller's default j when the file is
     * missing, corrupt or unreadable. The file must have been written by writeLongToFile, because
     * ObjectInputStream checks the stream header on construction and throws
     * StreamCorruptedException otherwise. A missing file is silent, while the other two failures
     * are logged. The stream is closed in finally, and a failure to close is ignored.
     */
    private static long readLongFromFile(Context context, String str, long j) {
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(context.openFileInput(str));
            j = objectInputStream.readLong();
        } catch (FileNotFoundException e) {
            // no stored value yet, keep the default
        } catch (StreamCorruptedException e) {
            Log.logWarnFormatted(strings[0], null, new Object[]{str});
        } catch (IOException e) {
            Log.logWarnFormatted(strings[1], null, new Object[]{e, str});
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return j;
    }

    /**
     * Sorts each address-book key into one of four buckets. A cached contact goes to the second
     * group when updateFrom returns true, and otherwise to the fourth. A key with no cached
     * contact goes to the fourth group if it is in the stored set, and otherwise to the first.
     * Cached keys missing from the address book go to the third group. For example, with book
     * {A,B,C}, cache {A,D}, stored set {C} and A changed, the result is first {B}, second {A},
     * third {D}, fourth {C}.
     */
    private static ContactBuckets buildSyncDiff(Context context, String str) {
        boolean z = debugMode;
        Map groupedContacts = ContactLookup.getGroupedContacts(context);
        Map contactMap = App.contactStore.getCacheMap();
        ContactBuckets contactBuckets = new ContactBuckets(null);
        HashSet readStoredSet = App.readStoredSet();
        for (Map.Entry entry : (Set<Map.Entry>) groupedContacts.entrySet()) {
            // When several address-book entries share a key, only the first in the list is used.
            com.quanotor.contact.Contact addressBookEntry = (com.quanotor.contact.Contact) ((List) entry.getValue()).get(0);
            if (((List) entry.getValue()).size() > 1) {
            }
            Contact contact = (Contact) contactMap.get(entry.getKey());
            // The labelled block lets each case place the contact in exactly one bucket and skip
            // the checks below it.
            sorted:
            {
                if (contact != null) {
                    if (contact.updateFrom(addressBookEntry)) {
                        contactBuckets.addSecondGroup(contact);
                        if (!z) {
                            break sorted;
                        }
                    }
                    contactBuckets.addFourthGroup(contact);
                    if (!z) {
                        break sorted;
                    }
                }
                // The stored set holds addresses that applyServerUpdate saw with port 2, so such
                // keys are not treated as new again.
                if (readStoredSet.contains(entry.getKey())) {
                    contactBuckets.addFourthGroup(new Contact(addressBookEntry));
                    if (!z) {
                        break sorted;
                    }
                }
                contactBuckets.addFirstGroup(new Contact(addressBookEntry));
            }
            if (z) {
                break;
            }
        }
        // Second pass over the cache finds contacts that disappeared from the address book.
        for (Map.Entry entry2 : (Set<Map.Entry>) contactMap.entrySet()) {
            if (!groupedContacts.containsKey(entry2.getKey())) {
                contactBuckets.addThirdGroup((Contact) entry2.getValue());
            }
            if (z) {
                break;
            }
        }
        // Each bucket is logged with the caller's prefix str, so full and delta diffs can be told
        // apart in the log.
        Contact.logCollection(contactBuckets.getFirstGroup(), str + strings[9], strings[5]);
        Contact.logCollection(contactBuckets.getSecondGroup(), str + strings[6], strings[10]);
        Contact.logCollection(contactBuckets.getThirdGroup(), str + strings[7], strings[4]);
        Contact.logCollection(contactBuckets.getFourthGroup(), str + strings[3], strings[8]);
        return contactBuckets;
    }

    /**
     * Forced run that ignores the syncing flag; it records the elapsed time and whether the mode
     * is REGISTRATION_FULL to CallStats.
     */
    public static ContactLoadResult sync(Context context, SyncMode syncMode) {
        long currentTimeMillis = System.currentTimeMillis();
        ContactLoadResult runSync = runSync(context, syncMode, true);
        CallStats.logSyncEvent(context, syncMode == SyncMode.REGISTRATION_FULL, runSync, System.currentTimeMillis() - currentTimeMillis);
        return runSync;
    }

    /**
     * Returns the first blocking reason in this order: expired user, no network, another unforced
     * sync running, call in progress, delay deadline not reached. Only when none applies does it
     * run a full or delta sync. Expiry and network are checked before beginSync, so failing either
     * never takes the syncing flag.
     */
    private static ContactLoadResult runSync(Context context, SyncMode syncMode, boolean force) {
        ContactLoadResult result;
        if (isUserExpired()) {
            Log.i(strings[22]);
            result = ContactLoadResult.USER_IS_EXPIRED;
        } else if (!App.isNetworkConnected()) {
            Log.i(strings[31]);
            result = ContactLoadResult.NETWORK_UNAVAILABLE;
        } else if (!force && !beginSync()) {
            Log.i(strings[28]);
            result = ContactLoadResult.IN_PROGRESS;
        } else if (Voip.isCallInProgress()) {
            Log.i(strings[20]);
            result = ContactLoadResult.DELAYED;
        } else {
            String countMessage;
            String releaseMessage;
            try {
                long delayUntilTime = getDelayUntil(context);
                // A deadline of 0 or any past time lets the sync proceed.
                if (delayUntilTime > System.currentTimeMillis()) {
                    Log.logInfoFormatted(strings[25], null, new Object[]{Long.valueOf(delayUntilTime)});
                    result = ContactLoadResult.DELAYED;
                    countMessage = strings[27];
                    releaseMessage = strings[26];
                } else {
                    // The count is read before syncing, so onContactsSynced receives the pre-sync
                    // count.
                    int contactCount = App.contactStore.getContactCount();
                    // isFullSync on the mode chooses between sending every key and sending only
                    // added and removed keys.
                    if (syncMode.isFullSync() ? performFullSync(context, syncMode) : performDeltaSync(context, syncMode)) {
                        App.components.onContactsSynced(contactCount);
                        result = ContactLoadResult.UP_TO_DATE;
                        countMessage = strings[21];
                        releaseMessage = strings[23];
                    } else {
                        result = ContactLoadResult.FAILED;
                        countMessage = strings[24];
                        releaseMessage = strings[29];
                    }
                }
            } catch (Throwable t) {
                Log.logInfoFormatted(strings[32], null, new Object[]{Integer.valueOf(contactStates.size())});
                contactStates.clear();
                aliases.clear();
                if (!force && !finishSync()) {
                    Log.e(strings[30]);
                }
                throw t;
            }
            // Logs how many states arrived, empties both maps and, for unforced runs, releases the
            // flag; if the flag was already clear, the outcome-specific message is logged as an
            // error.
            Log.logInfoFormatted(countMessage, null, new Object[]{Integer.valueOf(contactStates.size())});
            contactStates.clear();
            aliases.clear();
            if (!force && !finishSync()) {
                Log.e(releaseMessage);
            }
        }
        return result;
    }

    /**
     * A deadline of 0 is below any current time, so the next runSync is not delayed; it is stored
     * both in memory and on disk.
     */
    public static void resetDelay(Context context) {
        delayUntil.set(0);
        writeLongToFile(context, 0, strings[53]);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so each call replaces the file's previous contents. Errors
     * are logged and never thrown, which leaves the in-memory value as the only copy.
     */
    private static void writeLongToFile(Context context, long j, String str) {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(context.openFileOutput(str, 0));
            objectOutputStream.writeLong(j);
        } catch (FileNotFoundException e) {
            Log.logInfoFormatted(strings[34], null, new Object[]{str});
        } catch (IOException e) {
            Log.logWarnFormatted(strings[33], null, new Object[]{e, str});
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Server callback for a postponed sync. A positive j is a relative wait turned into an
     * absolute deadline; for example, j=30000 at now=1,000,000 gives 1,030,000. A j of 0 or less
     * keeps the old deadline. Opening syncDoneSignal wakes the waiting sync, which then applies
     * whatever states have arrived.
     */
    public static void scheduleRetry(Context context, String str, int i, int i2, long j) {
        Object[] objArr = new Object[4];
        objArr[0] = str;
        objArr[1] = Integer.valueOf(i);
        objArr[2] = Integer.valueOf(i2);
        objArr[3] = Long.valueOf(j);
        Log.logInfoFormatted(strings[43], null, objArr);
        if (j > 0) {
            j += System.currentTimeMillis();
            delayUntil.set(j);
            writeLongToFile(context, j, strings[42]);
        }
        syncDoneSignal.open();
    }

    /**
     * Server callback ending a state batch. A positive j is stored as the last sync time.
     * Addresses whose state has port 2 are added to the stored set so buildSyncDiff treats them as
     * already known. It reads contactStates, so putStates for the batch must come first; the
     * signal is opened last.
     */
    public static void applyServerUpdate(Context context, String str, String str2, long j) {
        boolean z = debugMode;
        Object[] objArr = new Object[3];
        objArr[0] = str;
        objArr[1] = str2;
        objArr[2] = Long.valueOf(j);
        Log.logInfoFormatted(strings[52], null, objArr);
        if (j > 0) {
            lastSyncTime.set(j);
            writeLongToFile(context, j, strings[51]);
        }
        HashSet readStoredSet = App.readStoredSet();
        for (Map.Entry value : (Set<Map.Entry>) contactStates.entrySet()) {
            HostEntry hostEntry = (HostEntry) value.getValue();
            if (hostEntry.port == 2) {
                readStoredSet.add(hostEntry.address);
            }
            if (z) {
                break;
            }
        }
        App.saveHashSet(readStoredSet);
        syncDoneSignal.open();
    }

    /**
     * Takes parallel arrays of keys and labels. Pairs with an empty key or label are skipped,
     * unequal lengths are only logged, and null arrays store nothing. num is only logged. The
     * signal is opened in every case so a waiting sync never blocks the full 64000 ms on a reply
     * that stored nothing.
     */
    public static void putAliases(Integer num, String[] strArr, String[] strArr2) {
        boolean z = debugMode;
        if (num != null) {
            Log.logInfoFormatted(strings[12], null, new Object[]{num});
        }
        if (strArr != null && strArr2 != null) {
            if (strArr.length == strArr2.length) {
                int i = 0;
                while (i < strArr.length) {
                    if (!TextUtils.isEmpty(strArr[i]) && !TextUtils.isEmpty(strArr2[i])) {
                        aliases.put(strArr[i], new IdLabelPair(0, strArr2[i]));
                    }
                    i++;
                    if (z) {
                        break;
                    }
                }
                if (z) {
                    Log.logInfoFormatted(strings[11], null, new Object[]{Integer.valueOf(strArr.length), Integer.valueOf(strArr2.length)});
                }
            } else {
                Log.logInfoFormatted(strings[11], null, new Object[]{Integer.valueOf(strArr.length), Integer.valueOf(strArr2.length)});
            }
        }
        aliasDoneSignal.open();
    }

    public static void onIdle(String str) {
    }

    /**
     * Stores each parcel's protocol contact by address, so a later parcel with the same address
     * replaces an earlier one. It does not open syncDoneSignal; the wait continues until
     * applyServerUpdate or scheduleRetry. str and i are only logged.
     */
    public static void putStates(String str, int i, ContactParcel[] contactParcelArr) {
        boolean z = debugMode;
        Object[] objArr = new Object[3];
        objArr[0] = str;
        objArr[1] = Integer.valueOf(i);
        objArr[2] = Integer.valueOf(contactParcelArr.length);
        Log.logInfoFormatted(strings[56], null, objArr);
        for (ContactParcel contactParcel : contactParcelArr) {
            contactStates.put(contactParcel.getProtocolContact().address, contactParcel.getProtocolContact());
            if (z) {
                break;
            }
        }
    }

    /**
     * Unlike putAliases, the id is set from j rather than 0, and it does not open aliasDoneSignal.
     */
    public static void putTimedAlias(String str, long j, String str2) {
        aliases.put(str, new IdLabelPair(j, str2));
    }

    /**
     * Sets registered to true exactly when the state's port is 0 and copies host into contactKey.
     * Only contacts that actually changed go into collection, which may be null. For example, a
     * state with port 0 and host "x" on an unregistered contact gives registered=true,
     * contactKey="x", and the contact is added. Contacts without a state are logged and left as
     * they were.
     */
    private static void applyStates(List list, Collection collection) {
        boolean z = debugMode;
        for (Contact contact : (List<Contact>) list) {
            HostEntry hostEntry = (HostEntry) contactStates.get(contact.jid.getKey());
            if (hostEntry == null) {
                Log.logWarnFormatted(strings[2], null, new Object[]{contact.jid.getKey()});
                if (!z) {
                    continue;
                }
            }
            boolean z2 = hostEntry.port == 0;
            String str = hostEntry.host;
            if (contact.registered != z2 || !TextUtils.equals(contact.contactKey, str)) {
                contact.registered = z2;
                contact.contactKey = str;
                if (collection != null) {
                    collection.add(contact);
                }
            }
            if (z) {
                break;
            }
        }
    }

    /**
     * The user counts as expired only when ServiceExpiry.getWarningDay(true) returns 0.
     */
    private static boolean isUserExpired() {
        return ServiceExpiry.getWarningDay(true) == 0;
    }

    /**
     * Single-contact sync that skips the syncing flag, the delay deadline and the map clearing
     * done by runSync. It makes two round trips, states and then aliases, each waiting up to 64000
     * ms. It returns true only when both replies arrive and the store is updated. A null jid, a
     * failed send, a timeout or an exception all give false.
     */
    public static boolean syncContact(Contact contact) {
        boolean z = false;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (contact.jid == null) {
                Log.w(strings[15] + contact);
            } else {
                List arrayList = new ArrayList(1);
                arrayList.add(contact);
                List arrayList2 = new ArrayList(1);
                arrayList2.add(contact.jid.getKey());
                // Closing before the send means only a reply to this request can open the signal;
                // an earlier open would otherwise satisfy the wait at once.
                syncDoneSignal.close();
                if (App.sendContactMessage(SyncMode.INTERACTIVE_DELTA, withRandomSuffix(strings[14]), 0, true, arrayList2, null)) {
                    if (syncDoneSignal.block(64000)) {
                        applyStates(arrayList, null);
                        aliasDoneSignal.close();
                        if (App.sendMessages(new Contact[]{contact})) {
                            // The alias request uses contactKey, which applyStates has just filled
                            // in, so the order of these steps matters.
                            App.sendBatch(new String[]{contact.contactKey});
                            if (aliasDoneSignal.block(64000)) {
                                applyAliases(arrayList, null);
                                App.contactStore.syncContacts((Collection) arrayList);
                                Log.logInfoFormatted(strings[16], null, new Object[]{Long.valueOf(System.currentTimeMillis() - currentTimeMillis)});
                                z = true;
                            } else {
                                Log.w(strings[18]);
                            }
                        }
                    } else {
                        Log.w(strings[13]);
                    }
                }
            }
        } catch (Exception e) {
            Log.logWarnWithCause(strings[17], e);
            Log.logInfoFormatted(strings[19], null, new Object[]{Long.valueOf(System.currentTimeMillis() - currentTimeMillis)});
        }
        return z;
    }

    /**
     * compareAndSet makes sure only the first loader stores the file value; concurrent callers all
     * return the stored winner. The default is 85800000 when no file exists.
     */
    public static long getLastSyncTime(Context context) {
        long j = lastSyncTime.get();
        if (j == -1) {
            lastSyncTime.compareAndSet(-1, readLongFromFile(context, strings[55], 85800000L));
            j = lastSyncTime.get();
        }
        return j;
    }

    /**
     * Unforced variant of sync; it returns IN_PROGRESS instead of running alongside another
     * unforced sync.
     */
    public static ContactLoadResult syncIfIdle(Context context, SyncMode syncMode) {
        long currentTimeMillis = System.currentTimeMillis();
        ContactLoadResult runSync = runSync(context, syncMode, false);
        CallStats.logSyncEvent(context, syncMode == SyncMode.REGISTRATION_FULL, runSync, System.currentTimeMillis() - currentTimeMillis);
        return runSync;
    }

    /**
     * Appends a random UUID so each request id is distinct.
     */
    private static String withRandomSuffix(String str) {
        return str + UUID.randomUUID().toString();
    }

    /**
     * Looks up each contact by contactKey, so states must be applied first. Status and timestamp
     * are replaced when either differs, and changed contacts go into collection if it is not null.
     * An entry from removeAlias, (0, null), sets status to null and timestamp to 0.
     */
    private static void applyAliases(List list, Collection collection) {
        boolean z = debugMode;
        for (Contact contact : (List<Contact>) list) {
            IdLabelPair idLabelPair = (IdLabelPair) aliases.get(contact.contactKey);
            if (idLabelPair != null && (!TextUtils.equals(idLabelPair.name, contact.status) || idLabelPair.id != contact.timestamp)) {
                contact.status = idLabelPair.name;
                contact.timestamp = idLabelPair.id;
                if (collection != null) {
                    collection.add(contact);
                }
            }
            if (z) {
                break;
            }
        }
    }

    /**
     * Returns false when the flag was not set, which runSync logs as an error.
     */
    public static boolean finishSync() {
        return syncing.compareAndSet(true, false);
    }

    /**
     * Lazy load like getLastSyncTime, but the default is 0, meaning no delay.
     */
    private static long getDelayUntil(Context context) {
        long j = delayUntil.get();
        if (j == -1) {
            delayUntil.compareAndSet(-1, readLongFromFile(context, strings[54], 0));
            j = delayUntil.get();
        }
        return j;
    }

    /**
     * Stores a (0, null) pair rather than deleting the key, so applyAliases clears the contact's
     * status.
     */
    public static void removeAlias(String str) {
        aliases.put(str, new IdLabelPair(0, null));
    }

    public static boolean isSyncing() {
        return syncing.get();
    }

    /**
     * Sends only the new (first) and vanished (third) keys, and skips the server round trip when
     * both are empty. A failed send folds the mode into App.pendingContact under App.contactLock
     * and returns false. Only new contacts get states and aliases. The buckets are then written to
     * the store, uiHandler2 is notified only when the diff is not empty, and backgroundHandler is
     * always notified. Exceptions are logged and give false.
     */
    private static boolean performDeltaSync(Context context, SyncMode syncMode) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = false;
        try {
            ContactBuckets buildSyncDiff = buildSyncDiff(context, strings[45]);
            List firstGroupNames = buildSyncDiff.getFirstGroupNames();
            List thirdGroupNames = buildSyncDiff.getThirdGroupNames();
            if (!(firstGroupNames.isEmpty() && thirdGroupNames.isEmpty())) {
                // Closed right before sending, for the same reason as in syncContact.
                syncDoneSignal.close();
                if (!App.sendContactMessage(syncMode, withRandomSuffix(strings[49]), 0, true, firstGroupNames, thirdGroupNames)) {
                    synchronized (App.contactLock) {
                        App.pendingContact = SyncMode.combine(App.pendingContact, syncMode);
                    }
                    return false;
                } else if (!syncDoneSignal.block(64000)) {
                    Log.w(strings[47]);
                    return false;
                }
            }
            applyStates(buildSyncDiff.getFirstGroup(), null);
            aliasDoneSignal.close();
            Contact[] firstGroupArray = buildSyncDiff.getFirstGroupArray();
            if (firstGroupArray.length > 0) {
                if (!App.sendMessages(firstGroupArray)) {
                    synchronized (App.contactLock) {
                        App.pendingContact = SyncMode.combine(App.pendingContact, syncMode);
                    }
                    return false;
                }
                App.sendContactBatch((Collection) Arrays.asList(firstGroupArray));
                if (!aliasDoneSignal.block(64000)) {
                    Log.w(strings[50]);
                    return false;
                }
            }
            applyAliases(buildSyncDiff.getFirstGroup(), null);
            if (!buildSyncDiff.getFirstGroup().isEmpty()) {
                App.contactStore.removeAll(buildSyncDiff.getFirstGroup());
            }
            if (!buildSyncDiff.getSecondGroup().isEmpty()) {
                App.contactStore.syncContacts(buildSyncDiff.getSecondGroup());
            }
            if (!buildSyncDiff.getThirdGroup().isEmpty()) {
                App.contactStore.removeContacts(buildSyncDiff.getThirdGroup());
            }
            Log.logInfoFormatted(strings[44], null, new Object[]{Long.valueOf(System.currentTimeMillis() - currentTimeMillis)});
            if (!buildSyncDiff.isEmpty()) {
                App.uiHandler2.sendEmptyMessage(1);
            }
            App.backgroundHandler.sendEmptyMessage(0);
            return true;
        } catch (Exception e) {
            Log.logWarnWithCause(strings[48], e);
            Log.logInfoFormatted(strings[46], null, new Object[]{Long.valueOf(System.currentTimeMillis() - currentTimeMillis)});
        }
        return z;
    }

    /**
     * Returns false when another caller already holds the flag.
     */
    public static boolean beginSync() {
        return syncing.compareAndSet(false, true);
    }

    /**
     * Sends every key in the diff and applies states to the first, second and fourth groups. Only
     * fourth-group contacts whose state or alias changed are collected and saved. The alias
     * request covers the contactKey of every stored contact plus every diff row, with the set
     * removing duplicates. Store writes follow the same pattern as the delta path. The UI is also
     * notified when fourth-group states changed. Failures return false, and a failed send is
     * merged into App.pendingContact first.
     */
    private static boolean performFullSync(Context context, SyncMode syncMode) {
        boolean z = debugMode;
        boolean z2 = false;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            ContactBuckets buildSyncDiff = buildSyncDiff(context, strings[40]);
            syncDoneSignal.close();
            if (!App.sendContactMessage(syncMode, withRandomSuffix(strings[41]), 0, true, buildSyncDiff.getAllNames(), null)) {
                synchronized (App.contactLock) {
                    App.pendingContact = SyncMode.combine(App.pendingContact, syncMode);
                }
                return false;
            }
            if (!syncDoneSignal.block(64000)) {
                Log.w(strings[39]);
                return false;
            }
            applyStates(buildSyncDiff.getFirstGroup(), null);
            applyStates(buildSyncDiff.getSecondGroup(), null);
            // Collects only the fourth-group contacts whose state changed, so unchanged contacts
            // are not rewritten.
            Collection arrayList = new ArrayList();
            applyStates(buildSyncDiff.getFourthGroup(), arrayList);
            aliasDoneSignal.close();
            Contact[] allRows = buildSyncDiff.getAllRows();
            if (allRows.length > 0) {
                if (!App.sendMessages(allRows)) {
                    synchronized (App.contactLock) {
                        App.pendingContact = SyncMode.combine(App.pendingContact, syncMode);
                    }
                    return false;
                }
                // Builds the alias request from the existing store as well as the diff, so every
                // contact's alias is refreshed.
                Set hashSet = new HashSet();
                for (Contact contact : (ArrayList<Contact>) App.contactStore.getAllContacts()) {
                    if (!TextUtils.isEmpty(contact.contactKey)) {
                        hashSet.add(contact.contactKey);
                    }
                    if (z) {
                        break;
                    }
                }
                int i = 0;
                while (i < allRows.length) {
                    Contact contact2 = allRows[i];
                    if (!TextUtils.isEmpty(contact2.contactKey)) {
                        hashSet.add(contact2.contactKey);
                    }
                    i++;
                    if (z) {
                        break;
                    }
                }
                App.sendBatch((String[]) hashSet.toArray(new String[hashSet.size()]));
                if (!aliasDoneSignal.block(64000)) {
                    Log.w(strings[35]);
                    return false;
                }
            }
            applyAliases(buildSyncDiff.getFirstGroup(), null);
            applyAliases(buildSyncDiff.getSecondGroup(), null);
            Collection arrayList2 = new ArrayList();
            // Fourth-group contacts whose alias changed are collected separately and saved after
            // the state changes.
            applyAliases(buildSyncDiff.getFourthGroup(), arrayList2);
            if (!buildSyncDiff.getFirstGroup().isEmpty()) {
                App.contactStore.removeAll(buildSyncDiff.getFirstGroup());
            }
            if (!buildSyncDiff.getSecondGroup().isEmpty()) {
                App.contactStore.syncContacts(buildSyncDiff.getSecondGroup());
            }
            if (!arrayList.isEmpty()) {
                App.contactStore.syncContacts(arrayList);
            }
            if (!arrayList2.isEmpty()) {
                App.contactStore.syncContacts(arrayList2);
            }
            if (!buildSyncDiff.getThirdGroup().isEmpty()) {
                App.contactStore.removeContacts(buildSyncDiff.getThirdGroup());
            }
            Log.logInfoFormatted(strings[37], null, new Object[]{Long.valueOf(System.currentTimeMillis() - currentTimeMillis)});
            if (!buildSyncDiff.isEmpty() || !arrayList.isEmpty()) {
                App.uiHandler2.sendEmptyMessage(1);
            }
            App.backgroundHandler.sendEmptyMessage(0);
            return true;
        } catch (Exception e) {
            Log.logWarnWithCause(strings[38], e);
            Log.logInfoFormatted(strings[36], null, new Object[]{Long.valueOf(System.currentTimeMillis() - currentTimeMillis)});
            return z2;
        }
    }
}
