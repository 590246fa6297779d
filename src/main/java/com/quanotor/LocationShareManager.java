/*
 * Keeps the state of one live location-sharing session in static fields. These fields hold the
 * user id, token, active id and session id read from shared preferences, a 64-byte key split into
 * encryption and MAC halves, contact entries loaded lazily from PrefStore, and a
 * significant-motion trigger sensor. applyConfig starts or switches a session, writing each value
 * to both its field and preferences, and upsertRequest stores the entry and asks for a location
 * fix; clearSession ends the session. Entries are checked for expiry when read, and each change is
 * reported to the registered ArchivedConversationsCallback listeners. encryptLocation seals a
 * payload for a peer key, while checkToken and revokeIfMatches check HMAC tags against an entry's
 * stored key.
 */
package com.quanotor;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.util.Base64;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEventListener;
import android.location.Location;
import android.os.Build;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import jo.yousef.whatsapp.yo;

import org.whispersystems.libsignal.ecc.ECKeyPair;
import org.whispersystems.libsignal.ecc.DjbECPublicKey;

/**
 * All members are static, so there is one session per process, and the static initializer must
 * finish before any method is used.
 */
public final class LocationShareManager {
    /**
     * Table of 51 decoded strings filled by the static initializer and read by index throughout:
     * preference file names, keys, log messages, intent actions and service names.
     */
    private static final String[] strings;
    private static final SecureRandom random;
    private static final AtomicInteger counter;
    /**
     * Last flags handed out by nextSession, kept so a request identical to the previous one can be
     * recognised and skipped.
     */
    private static AtomicReference<ImmutableFlags> lastRequest;
    /**
     * True between startSharing and scheduleStop; isSharing and isActiveFor report it only while a
     * session exists.
     */
    private static boolean fastMode;
    public static String userId;
    /**
     * Raw key bytes as decoded from Base64; when there are exactly 64 bytes, encKey receives bytes
     * 0 to 31 and macKey bytes 32 to 63.
     */
    public static byte[] keyMaterial;
    public static byte[] encKey;
    public static byte[] macKey;
    public static String token;
    public static String activeId;
    public static String sessionId;
    /**
     * Synchronized map of counts per key, loaded from cacheFile at start-up and emptied whenever
     * the session id changes or the active entry is dropped; loadEntries locks on this map, which
     * is the mutex of a synchronizedMap.
     */
    public static final Map<String, Integer> expiryByKey;
    /**
     * Saves expiryByKey: putCount asks it for a deferred save, clearCaches for an immediate one.
     */
    private static final PersistenceHandler notifier;
    /**
     * Raw synchronized list of pending work; flushQueue hands it to a PendingTaskFlusher when
     * non-empty and clearSession empties it.
     */
    public static final List queue;
    /**
     * At most one outstanding credential request; startRequest creates or reuses it and
     * takeRequest consumes it only on a match.
     */
    public static CredentialMatcher pendingRequest;
    /**
     * Contact entries keyed by entry name, null until getEntries first loads them from the store;
     * the LinkedHashMap keeps the store's order.
     */
    private static Map<String, ContactEntry> entries;
    private static PrefStore store;
    /**
     * Written by applyConfig with whether the active id changed, and restored from preferences at
     * start-up.
     */
    public static boolean locationEnabled;
    private static SensorManager sensorManager;
    private static Sensor triggerSensor;
    private static TriggerEventListener triggerListener;
    /**
     * True only when both the sensor manager and the trigger sensor were found, which happens only
     * on API 18 or later; requestTrigger and cancelTrigger depend on it.
     */
    private static boolean sensorAvailable;
    /**
     * Set by armTrigger and setSensorArmed, cleared by clearSession; isActive requires it.
     */
    private static boolean sensorArmed;
    /**
     * File in the app cache directory that holds the serialized map of counts read by loadEntries.
     */
    private static final File cacheFile;
    /**
     * Plain, unsynchronized list; callbacks run on the calling thread in registration order.
     */
    private static final List<ArchivedConversationsCallback> listeners;

    // Decodes the string table, then loads the saved session state and sets up the motion trigger sensor.
    static {
        // Any Throwable from the setup below is rethrown unchanged through rethrowUnchecked, so a
        // failure here aborts class initialisation.
        try {
            // Selects which preference the innermost loop reads next: -1 the token, then 0 the
            // active id, 1 the session id, 2 the location flag and the final setup.
            int innerState = -1;
            String[] parts = new String[51];
            int partIndex = 0;
            // Same array as parts; it becomes the strings field once all 51 slots are filled.
            String[] partsRef = parts;
            String input = "";
            int outerState = -1;
            // State machine: each pass decodes one string, stores it at partIndex and advances
            // both the index and the state. State -1 (the default branch) fills slot 0, state k
            // from 0 to 48 fills slot k+1, and state 49 fills slot 50 and then initialises the
            // other fields.
            init: while (true) {
                String decoded = unscramble(toCharsOf(input));
                switch (outerState) {
                    case 0:
                        parts[partIndex] = decoded;
                        partIndex = 2;
                        parts = partsRef;
                        input = "";
                        outerState = 1;
                        continue;
                    case 1:
                        parts[partIndex] = decoded;
                        partIndex = 3;
                        input = "";
                        outerState = 2;
                        parts = partsRef;
                        continue;
                    case 2:
                        parts[partIndex] = decoded;
                        partIndex = 4;
                        input = "";
                        outerState = 3;
                        parts = partsRef;
                        continue;
                    case 3:
                        parts[partIndex] = decoded;
                        partIndex = 5;
                        input = "";
                        outerState = 4;
                        parts = partsRef;
                        continue;
                    case 4:
                        parts[partIndex] = decoded;
                        partIndex = 6;
                        input = "";
                        outerState = 5;
                        parts = partsRef;
                        continue;
                    case 5:
                        parts[partIndex] = decoded;
                        partIndex = 7;
                        input = "";
                        outerState = 6;
                        parts = partsRef;
                        continue;
                    case 6:
                        parts[partIndex] = decoded;
                        partIndex = 8;
                        input = "";
                        outerState = 7;
                        parts = partsRef;
                        continue;
                    case 7:
                        parts[partIndex] = decoded;
                        partIndex = 9;
                        input = "";
                        outerState = 8;
                        parts = partsRef;
                        continue;
                    case 8:
                        parts[partIndex] = decoded;
                        partIndex = 10;
                        input = "";
                        outerState = 9;
                        parts = partsRef;
                        continue;
                    case 9:
                        parts[partIndex] = decoded;
                        partIndex = 11;
                        input = "";
                        outerState = 10;
                        parts = partsRef;
                        continue;
                    case 10:
                        parts[partIndex] = decoded;
                        partIndex = 12;
                        input = "";
                        outerState = 11;
                        parts = partsRef;
                        continue;
                    case 11:
                        parts[partIndex] = decoded;
                        partIndex = 13;
                        input = "";
                        outerState = 12;
                        parts = partsRef;
                        continue;
                    case 12:
                        parts[partIndex] = decoded;
                        partIndex = 14;
                        input = "";
                        outerState = 13;
                        parts = partsRef;
                        continue;
                    case 13:
                        parts[partIndex] = decoded;
                        partIndex = 15;
                        input = "";
                        outerState = 14;
                        parts = partsRef;
                        continue;
                    case 14:
                        parts[partIndex] = decoded;
                        partIndex = 16;
                        input = "";
                        outerState = 15;
                        parts = partsRef;
                        continue;
                    case 15:
                        parts[partIndex] = decoded;
                        partIndex = 17;
                        input = "";
                        outerState = 16;
                        parts = partsRef;
                        continue;
                    case 16:
                        parts[partIndex] = decoded;
                        partIndex = 18;
                        input = "";
                        outerState = 17;
                        parts = partsRef;
                        continue;
                    case 17:
                        parts[partIndex] = decoded;
                        partIndex = 19;
                        input = "";
                        outerState = 18;
                        parts = partsRef;
                        continue;
                    case 18:
                        parts[partIndex] = decoded;
                        partIndex = 20;
                        input = "";
                        outerState = 19;
                        parts = partsRef;
                        continue;
                    case 19:
                        parts[partIndex] = decoded;
                        partIndex = 21;
                        input = "";
                        outerState = 20;
                        parts = partsRef;
                        continue;
                    case 20:
                        parts[partIndex] = decoded;
                        partIndex = 22;
                        input = "";
                        outerState = 21;
                        parts = partsRef;
                        continue;
                    case 21:
                        parts[partIndex] = decoded;
                        partIndex = 23;
                        input = "";
                        outerState = 22;
                        parts = partsRef;
                        continue;
                    case 22:
                        parts[partIndex] = decoded;
                        partIndex = 24;
                        input = "";
                        outerState = 23;
                        parts = partsRef;
                        continue;
                    case 23:
                        parts[partIndex] = decoded;
                        partIndex = 25;
                        input = "";
                        outerState = 24;
                        parts = partsRef;
                        continue;
                    case 24:
                        parts[partIndex] = decoded;
                        partIndex = 26;
                        input = "";
                        outerState = 25;
                        parts = partsRef;
                        continue;
                    case 25:
                        parts[partIndex] = decoded;
                        partIndex = 27;
                        input = "";
                        outerState = 26;
                        parts = partsRef;
                        continue;
                    case 26:
                        parts[partIndex] = decoded;
                        partIndex = 28;
                        input = "";
                        outerState = 27;
                        parts = partsRef;
                        continue;
                    case 27:
                        parts[partIndex] = decoded;
                        partIndex = 29;
                        input = "";
                        outerState = 28;
                        parts = partsRef;
                        continue;
                    case 28:
                        parts[partIndex] = decoded;
                        partIndex = 30;
                        input = "";
                        outerState = 29;
                        parts = partsRef;
                        continue;
                    case 29:
                        parts[partIndex] = decoded;
                        partIndex = 31;
                        input = "";
                        outerState = 30;
                        parts = partsRef;
                        continue;
                    case 30:
                        parts[partIndex] = decoded;
                        input = "";
                        outerState = 31;
                        partIndex = 32;
                        parts = partsRef;
                        continue;
                    case 31:
                        parts[partIndex] = decoded;
                        partIndex = 33;
                        parts = partsRef;
                        input = "";
                        outerState = 32;
                        continue;
                    case 32:
                        parts[partIndex] = decoded;
                        partIndex = 34;
                        input = "";
                        outerState = 33;
                        parts = partsRef;
                        continue;
                    case 33:
                        parts[partIndex] = decoded;
                        partIndex = 35;
                        input = "";
                        outerState = 34;
                        parts = partsRef;
                        continue;
                    case 34:
                        parts[partIndex] = decoded;
                        partIndex = 36;
                        input = "";
                        outerState = 35;
                        parts = partsRef;
                        continue;
                    case 35:
                        parts[partIndex] = decoded;
                        partIndex = 37;
                        input = "";
                        outerState = 36;
                        parts = partsRef;
                        continue;
                    case 36:
                        parts[partIndex] = decoded;
                        partIndex = 38;
                        input = "";
                        outerState = 37;
                        parts = partsRef;
                        continue;
                    case 37:
                        parts[partIndex] = decoded;
                        partIndex = 39;
                        input = "";
                        outerState = 38;
                        parts = partsRef;
                        continue;
                    case 38:
                        parts[partIndex] = decoded;
                        partIndex = 40;
                        input = "";
                        outerState = 39;
                        parts = partsRef;
                        continue;
                    case 39:
                        parts[partIndex] = decoded;
                        partIndex = 41;
                        input = "";
                        outerState = 40;
                        parts = partsRef;
                        continue;
                    case 40:
                        parts[partIndex] = decoded;
                        partIndex = 42;
                        input = "";
                        outerState = 41;
                        parts = partsRef;
                        continue;
                    case 41:
                        parts[partIndex] = decoded;
                        partIndex = 43;
                        input = "";
                        outerState = 42;
                        parts = partsRef;
                        continue;
                    case 42:
                        parts[partIndex] = decoded;
                        partIndex = 44;
                        input = "";
                        outerState = 43;
                        parts = partsRef;
                        continue;
                    case 43:
                        parts[partIndex] = decoded;
                        partIndex = 45;
                        input = "";
                        outerState = 44;
                        parts = partsRef;
                        continue;
                    case 44:
                        parts[partIndex] = decoded;
                        partIndex = 46;
                        input = "";
                        outerState = 45;
                        parts = partsRef;
                        continue;
                    case 45:
                        parts[partIndex] = decoded;
                        partIndex = 47;
                        input = "";
                        outerState = 46;
                        parts = partsRef;
                        continue;
                    case 46:
                        parts[partIndex] = decoded;
                        partIndex = 48;
                        input = "";
                        outerState = 47;
                        parts = partsRef;
                        continue;
                    case 47:
                        parts[partIndex] = decoded;
                        partIndex = 49;
                        input = "";
                        outerState = 48;
                        parts = partsRef;
                        continue;
                    case 48:
                        parts[partIndex] = decoded;
                        partIndex = 50;
                        input = "";
                        outerState = 49;
                        parts = partsRef;
                        continue;
                    case 49:
                        parts[partIndex] = decoded;
                        // Published only now, so every slot from 0 to 50 is set before other code
                        // reads the table.
                        strings = partsRef;
                        random = new SecureRandom();
                        counter = new AtomicInteger();
                        lastRequest = new AtomicReference<ImmutableFlags>();
                        LocationShareManager.fastMode = false;
                        userId = null;
                        keyMaterial = null;
                        encKey = null;
                        macKey = null;
                        token = null;
                        LocationShareManager.activeId = null;
                        sessionId = null;
                        // Created before cacheFile is read below, because loadEntries puts into
                        // this map.
                        expiryByKey = Collections.synchronizedMap(new BoundedLinkedHashMap());
                        notifier = new PersistenceHandler();
                        queue = Collections.synchronizedList(new ArrayList<>());
                        pendingRequest = null;
                        // Mode 0 is Context.MODE_PRIVATE; all values below come from this one
                        // preference file.
                        SharedPreferences sharedPreferences = App.instance.getSharedPreferences(unscramble(toCharsOf("")), 0);
                        String keyInput = "";
                        int keyState = -1;
                        // Second state machine over preference keys: the default branch reads the
                        // user id, then state 0 reads the key material and moves on to the
                        // innermost loop.
                        while (true) {
                            String keyName = unscramble(toCharsOf(keyInput));
                            switch (keyState) {
                                case 0:
                                    String stored = sharedPreferences.getString(keyName, null);
                                    // A missing value leaves keyMaterial null, so encKey and
                                    // macKey stay null and no split is attempted.
                                    byte[] bytes = stored == null ? null : android.util.Base64.decode(stored, 0);
                                    try {
                                        keyMaterial = bytes;
                                        encKey = null;
                                        macKey = null;
                                        if (keyMaterial != null) {
                                            encKey = new byte[32];
                                            macKey = new byte[32];
                                            // Needs at least 64 stored bytes; bytes 0 to 31 become
                                            // the encryption key and 32 to 63 the MAC key, as in
                                            // decodeKeys.
                                            System.arraycopy(keyMaterial, 0, encKey, 0, 32);
                                            System.arraycopy(keyMaterial, 32, macKey, 0, 32);
                                        }
                                    } catch (Exception ex) {
                                        throw ex;
                                    }
                                    String input2 = "";
                                    while (true) {
                                        String decodedName = unscramble(toCharsOf(input2));
                                        switch (innerState) {
                                            case 0:
                                                LocationShareManager.activeId = sharedPreferences.getString(decodedName, null);
                                                input2 = "";
                                                innerState = 1;
                                                continue;
                                            case 1:
                                                sessionId = sharedPreferences.getString(decodedName, null);
                                                input2 = "";
                                                innerState = 2;
                                                continue;
                                            case 2:
                                                locationEnabled = sharedPreferences.getBoolean(decodedName, false);
                                                String className = unscramble(toCharsOf(""));
                                                // Sensor setup below happens only when the named
                                                // class can be loaded; a lookup failure is swallowed
                                                // and just leaves hasClass false.
                                                boolean hasClass = false;
                                                try {
                                                    Class.forName(className);
                                                    hasClass = true;
                                                } catch (Exception ex) {
                                                }
                                                try {
                                                    // The trigger sensor API exists from API 18, so on
                                                    // older platforms sensorManager and triggerSensor
                                                    // stay null and sensorAvailable ends up false.
                                                    if (Build.VERSION.SDK_INT >= 18 && hasClass) {
                                                        App appInstance = App.instance;
                                                        String serviceName = unscramble(toCharsOf(""));
                                                        Sensor sensor;
                                                        try {
                                                            LocationShareManager.sensorManager = (SensorManager) appInstance.getSystemService(serviceName);
                                                            // Type 17 is Sensor.TYPE_SIGNIFICANT_MOTION, a
                                                            // one-shot trigger sensor; a device without it gives
                                                            // null here.
                                                            sensor = LocationShareManager.sensorManager != null ? LocationShareManager.sensorManager.getDefaultSensor(17) : null;
                                                        } catch (Exception ex) {
                                                            throw ex;
                                                        }
                                                        triggerSensor = sensor;
                                                        triggerListener = new MotionTriggerListener();
                                                    }
                                                } catch (Exception ex) {
                                                    throw ex;
                                                }
                                                try {
                                                    sensorAvailable = sensorManager != null
                                                            && triggerSensor != null;
                                                    // The file name is the last table slot, index 50,
                                                    // filled by state 49.
                                                    cacheFile = new File(App.instance.getCacheDir(), strings[50]);
                                                    if (cacheFile.exists()) {
                                                        // Runs after expiryByKey and cacheFile are both
                                                        // assigned, which loadEntries needs.
                                                        loadEntries();
                                                    }
                                                } catch (Exception ex) {
                                                    throw ex;
                                                }
                                                // Assigned last; notifyListeners and dispatchEvent
                                                // would fail if called before this point, so nothing
                                                // above notifies.
                                                listeners = new ArrayList<ArchivedConversationsCallback>();
                                                // Leaves both outer loops at once, ending the
                                                // initializer.
                                                break init;
                                            default:
                                                token = sharedPreferences.getString(decodedName, null);
                                                input2 = "";
                                                innerState = 0;
                                                continue;
                                        }
                                    }
                                default:
                                    userId = sharedPreferences.getString(keyName, null);
                                    keyInput = "";
                                    keyState = 0;
                                    continue;
                            }
                        }
                    default:
                        parts[partIndex] = decoded;
                        input = "";
                        partIndex = 1;
                        parts = partsRef;
                        outerState = 0;
                }
            }
        } catch (Throwable throwable) {
            // rethrowUnchecked never returns; the throw keyword only satisfies the compiler.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * A non-null userId marks a live session; alarms, the trigger sensor, isActive and isSharing
     * all check it.
     */
    public static boolean hasSession() {
        return userId != null;
    }

    /**
     * Re-requests the trigger without checking hasSession or sensorArmed; a significant-motion
     * trigger fires once, so it has to be requested again after each event.
     */
    static void startTriggerPump() {
        requestTrigger();
    }

    /**
     * Arms only when a session exists and the device has the sensor; otherwise sensorArmed keeps
     * its old value.
     */
    public static void armTrigger() {
        if (hasSession() && sensorAvailable) {
            sensorArmed = true;
            requestTrigger();
        }
    }

    @TargetApi(18)
    private static void requestTrigger() {
            // The sensorAvailable check also keeps this off platforms below API 18, since it can
            // only be true there.
            if (sensorAvailable) {
                sensorManager.requestTriggerSensor(triggerListener, triggerSensor);
            }
    }

    @TargetApi(18)
    private static void cancelTrigger() {
            // Cancelling through the same listener and sensor pair that requestTrigger registered.
            if (sensorAvailable) {
                sensorManager.cancelTriggerSensor(triggerListener, triggerSensor);
            }
    }

    static void refresh() {
        notifyListeners();
    }

    /**
     * Returns its argument so callers can set and test in one expression.
     */
    static boolean setSensorArmed(boolean armed) {
        sensorArmed = armed;
        return armed;
    }

    public static boolean hasEntries() {
        return !getEntries().isEmpty();
    }

    /**
     * Expiry can remove entries through dropEntry, so the loop walks a copy to avoid changing the
     * map it iterates; the returned list is a second copy taken after expired entries are gone.
     */
    public static List<ContactEntry> snapshotEntries() {
        for (ContactEntry entry : new ArrayList<ContactEntry>(getEntries().values())) {
            expireIfNeeded(entry);
            if (App.debugFlag != 0) {
                break;
            }
        }
        return new ArrayList<ContactEntry>(getEntries().values());
    }

    /**
     * Expired entries come back as null, so callers treat them as absent.
     */
    private static ContactEntry getEntry(String ownerUuid) {
        return expireIfNeeded(getEntries().get(ownerUuid));
    }

    /**
     * An entry expires only if it is active, has a non-zero timestamp and that time has passed.
     * Example: clearSession at 1,000,000 ms sets the timestamp to 1,600,000; a read at 1,600,001
     * logs, drops the entry, notifies listeners and returns null. upsertRequest resets the
     * timestamp to 0, which cancels the expiry.
     */
    private static ContactEntry expireIfNeeded(ContactEntry entry) {
        ContactEntry result = entry;
        if (result != null && result.active && result.timestamp != 0L && result.timestamp < System.currentTimeMillis()) {
            Log.logInfoFormatted(strings[6], null, new Object[]{result.name});
            dropEntry(result.name);
            notifyListeners();
            result = null;
        }
        return result;
    }

    public static boolean isActive() {
        return (hasSession() && sensorArmed);
    }

    public static boolean isSharing() {
        return (hasSession() && fastMode);
    }

    /**
     * A null lid never matches, even while userId is also null.
     */
    public static boolean isOwner(String lid) {
        return (lid != null && lid.equals(userId));
    }

    /**
     * 32 random bytes encode to a 44-character Base64 string without line breaks.
     */
    public static String generateSecret() {
        byte[] secret = new byte[32];
        random.nextBytes(secret);
        return android.util.Base64.encodeToString(secret, android.util.Base64.NO_WRAP);
    }

    /**
     * Appends the counter in hex to a fixed prefix; a counter value of 26 adds "1a". applyConfig
     * resets the counter to 0 when the active id changes.
     */
    public static String newRequestToken() {
        return strings[8] + Integer.toHexString(counter.getAndIncrement());
    }

    /**
     * Needs at least two pieces from the split: the first two go to the nonce and a third, if
     * present, is passed too, otherwise null. With fewer pieces it logs and returns null.
     */
    public static RandomNonce parseEntry(String msg) {
        String[] split = msg.split("");
        RandomNonce nonce;
        if (split.length < 2) {
            Log.e(strings[22]);
            nonce = null;
        } else {
            nonce = new RandomNonce(split[0], split[1], split.length >= 3 ?
                    split[2] : null);
        }
        return nonce;
    }

    public static boolean isActiveFor(String lid) {
        return (lid != null && lid.equals(activeId) && isSharing());
    }

    static PrefStore storeAccessor() {
        return getStore();
    }

    public static boolean hasEntry(String ownerUuid) {
        return getEntries().containsKey(ownerUuid);
    }

    /**
     * Atomically records the new flags and returns null when they equal the previous request, so
     * callers act only when something changed; the first call compares with null and always
     * returns the flags.
     */
    public static ImmutableFlags nextSession(final int lid, final boolean hasLocation, final boolean active) {
        ImmutableFlags flags = new ImmutableFlags(lid, hasLocation, active, null);
        return flags.equals(lastRequest.getAndSet(flags)) ? null : flags;
    }

    public static boolean hasToken() {
        return token != null;
    }

    /**
     * Returns the entry's stored key string only when the supplied value equals the entry's email
     * field; an expired entry is dropped by getEntry first and gives null.
     */
    public static String verifyToken(String ownerUuid, String supplied) {
        ContactEntry entry = getEntry(ownerUuid);
        return entry != null && entry.email.equals(supplied) ? entry.host : null;
    }

    /**
     * A non-matching call leaves the pending request in place for a later matching call; a match
     * clears it so it can be taken only once.
     */
    public static CredentialMatcher takeRequest(String authInfo, String refSender) {
        CredentialMatcher pending = pendingRequest;
        if (pending == null || !pending.matchesCredentials(authInfo, refSender)) {
            pending = null;
        } else {
            pendingRequest = null;
        }
        return pending;
    }

    /**
     * Repeating the same request returns the same challenge; any different request replaces the
     * pending one with a fresh 44-character secret.
     */
    public static String startRequest(String ciphertext, String ownerUuid, String loginInfo, String msgTo) {
        String challenge;
        if (pendingRequest != null && pendingRequest.matchesRequest(ciphertext, ownerUuid, loginInfo, msgTo)) {
            challenge = pendingRequest.id;
        } else {
            challenge = generateSecret();
            pendingRequest = new CredentialMatcher(challenge, ciphertext, ownerUuid, loginInfo, msgTo);
        }
        return challenge;
    }

    /**
     * Decodes the entry's stored key and uses bytes 32 to 63 as the HMAC-SHA256 key over the
     * decoded ciphertext; returns the stored key only if the Base64 of the MAC equals tag. Reads
     * the map directly, so expiry is not checked here.
     */
    public static String checkToken(String ownerUuid, String tag, String ciphertext) {
        String matched = null;
        ContactEntry entry = getEntries().get(ownerUuid);
        if (entry != null) {
            byte[] raw = android.util.Base64.decode(entry.host, 0);
            byte[] key = new byte[32];
            System.arraycopy(raw, 32, key, 0, 32);
            byte[] plain = AesHmacCipher.hmacSha256(key, android.util.Base64.decode(ciphertext, 0));
            if (plain != null) {
                matched = android.util.Base64.encodeToString(plain, android.util.Base64.NO_WRAP).equals(tag) ?
                        entry.host : null;
            }
        }
        return matched;
    }

    public static void removeIfPresent(String ownerUuid) {
        if (hasEntry(ownerUuid)) {
            dropEntry(ownerUuid);
            notifyListeners();
        }
    }

    /**
     * The expected nonce is the Base64 HMAC of the key's first 32 bytes, keyed by its last 32;
     * only a match drops the entry and notifies listeners.
     */
    public static void revokeIfMatches(String ownerUuid, String nonce) {
        ContactEntry entry = getEntries().get(ownerUuid);
        if (entry != null) {
            byte[] raw = android.util.Base64.decode(entry.host, 0);
            byte[] raw1 = new byte[32];
            System.arraycopy(raw, 0, raw1, 0, 32);
            byte[] raw2 = new byte[32];
            System.arraycopy(raw, 32, raw2, 0, 32);
            byte[] plain = AesHmacCipher.hmacSha256(raw2, raw1);
            if (plain != null && android.util.Base64.encodeToString(plain, android.util.Base64.NO_WRAP).equals(nonce)) {
                dropEntry(ownerUuid);
                notifyListeners();
            }
        }
    }

    /**
     * Dropping the active entry also empties and saves the count map, but activeId itself keeps
     * its value; the entry is removed from memory and the store.
     */
    public static void dropEntry(String ownerUuid) {
        if (isActiveId(ownerUuid)) {
            clearCaches();
        }
        getEntries().remove(ownerUuid);
        getStore().deleteEntry(ownerUuid);
    }

    private static void clearCaches() {
        expiryByKey.clear();
        notifier.saveNow();
    }

    /**
     * Saves are deferred here, unlike clearCaches, which saves at once.
     */
    public static void putCount(String key, int value) {
        expiryByKey.put(key, value);
        notifier.scheduleSave();
    }

    /**
     * Loads on first use only; later store changes go through the methods here, which update both
     * the map and the store. Two stored entries with the same name keep only the later one.
     */
    private static Map<String, ContactEntry> getEntries() {
        if (entries == null) {
            entries = new LinkedHashMap<String, ContactEntry>();
            for (Object item : getStore().getAll()) {
                ContactEntry entry = (ContactEntry) item;
                entries.put(entry.name, entry);
                if (App.debugFlag != 0) {
                    break;
                }
            }
        }
        return entries;
    }

    static SecureRandom getRandom() {
        return random;
    }

    /**
     * Created lazily on first use from the application context.
     */
    private static PrefStore getStore() {
        if (store == null) {
            store = PrefStore.getInstance(App.instance);
        }
        return store;
    }

    public static void startSharing() {
        fastMode = true;
        notifyListeners();
    }

    /**
     * nowId is written as the active entry's count by updateExpiry.
     */
    public static void scheduleStop(long nowId) {
        fastMode = false;
        updateExpiry(nowId, activeId);
    }

    /**
     * A null id or a stopDate of 0 or less changes nothing; otherwise the count is set in memory,
     * persisted and reported to listeners.
     */
    public static void updateExpiry(long stopDate, String refFilter) {
        if (refFilter != null && stopDate > 0) {
            ContactEntry entry = getEntries().get(refFilter);
            if (entry != null) {
                entry.count = stopDate;
                getStore().updateCount(refFilter, entry.count);
                notifyListeners();
            }
        }
    }

    // Agrees a secret with the given public key, expands it into 80 bytes of key material
    // and returns the own public key, the MAC and the ciphertext together in Base64.
    public static String encryptLocation(String plainRecipientDeviceId, byte[] payload) {
        // A fresh key pair is made for every call, so each result carries its own public key.
        ECKeyPair services = org.whispersystems.libsignal.ecc.Curve.generateKeyPair();
        byte[] bundle;
        try {
            // libsignal's decodePoint expects a leading type byte of 5 for a Curve25519 key, so it
            // is prepended to the decoded 32-byte peer key.
            bundle = org.whispersystems.libsignal.ecc.Curve.calculateAgreement(org.whispersystems.libsignal.ecc.Curve.decodePoint(
                    AesHmacCipher.concat(new byte[]{5}, Base64.decode(plainRecipientDeviceId, 0)), 0), services.getPrivateKey());
        } catch (Exception ex) {
            Log.e(strings[0] + ex);
            return null;
        }
        // HKDF with message version 3 and no salt expands the shared secret into 80 bytes: 0 to 31
        // AES key, 32 to 63 MAC key, 64 to 79 IV.
        byte[] expandedKeys = org.whispersystems.libsignal.kdf.HKDF.createFor(3).deriveSecrets(bundle, null, 80);


        byte[] encKey = new byte[32];
        System.arraycopy(expandedKeys, 0, encKey, 0, 32);
        byte[] macKey = new byte[32];
        System.arraycopy(expandedKeys, 32, macKey, 0, 32);
        byte[] iv = new byte[16];
        System.arraycopy(expandedKeys, 64, iv, 0, 16);


        byte[] ciphertext = AesHmacCipher.aesEncrypt(encKey, iv, payload);
        // The raw 32-byte public key without the type byte, which the peer must prefix with 5
        // again.
        byte[] pubKeyBytes = ((DjbECPublicKey) services.getPublicKey()).getPublicKey();

        // The MAC covers the public key and the ciphertext, so neither can be swapped without
        // detection.
        byte[] mac = AesHmacCipher.hmacSha256(macKey, AesHmacCipher.concat(pubKeyBytes, ciphertext));
        String macVersion = null;
        if (mac == null || ciphertext == null) {
            Log.logErrorFormatted(strings[1], null, new Object[]{ciphertext == null, mac == null});
        } else {
            byte[] finalPayload = AesHmacCipher.concat(mac, ciphertext);
            // Output layout is public key (32 bytes), MAC (32 bytes), then ciphertext, so the
            // decoded length is 64 plus the ciphertext length.
            macVersion = android.util.Base64.encodeToString(AesHmacCipher.concat(pubKeyBytes, finalPayload), android.util.Base64.NO_WRAP);
        }
        return macVersion;
    }

    public static void appUpdate(String refJID, String AppFeatures) {
        // The last argument tells the forwarder whether AppFeatures names the current user.
        App.enqueueForward(refJID, AppFeatures, AppFeatures != null && AppFeatures.equals(userId));
    }

    /**
     * Order matters: the switch is detected before setActiveId overwrites activeId. Example: with
     * activeId A and lid B, the counter resets to 0, sessionId is cleared, counts are emptied,
     * locationEnabled becomes true and activeId becomes B; calling again with B keeps all of that
     * and stores false. Each failed write is logged and the remaining steps still run.
     */
    public static void applyConfig(String ownerUuid, String keys, String lid, String link, String shortname, String owner, boolean hasLocation) {
        boolean switchedLid = !isActiveId(lid);
        if (switchedLid) {
            counter.getAndSet(0);
            Log.i(strings[10]);
            sessionId = null;
            clearCaches();
        }
        if (!setLocationEnabled(switchedLid)) {
            Log.e(strings[11]);
        }
        if (!setUserId(ownerUuid)) {
            Log.e(strings[9]);
        }
        if (!setToken(link)) {
            Log.e(strings[12]);
        }
        // A null key string leaves the current key material untouched; likewise a null lid keeps
        // activeId.
        if (keys != null && !loadKeys(keys)) {
            Log.e(strings[13]);
        }
        if (lid != null && !setActiveId(lid)) {
            Log.e(strings[14]);
        }
        if (!upsertRequest(lid, keys, link, shortname, owner, hasLocation)) {
            Log.e(strings[15]);
        }
    }

    public static void resetSession() {
        if (!clearPrefs()) {
            Log.e(strings[16]);
        }
    }

    public static void endSession(boolean wipeSecrets) {
        if (!clearSession(wipeSecrets)) {
            Log.e(strings[49]);
        }
    }

    private static boolean clearPrefs() {
        return clearSession(false);
    }

    static boolean clearPrefsNow() {
        return clearPrefs();
    }

    // Ends the session; with wipeSecrets the stored keys are removed, otherwise the
    // active entry is set to expire in ten minutes.
    private static boolean clearSession(boolean wipeSecrets) {
        // Mode 0 is Context.MODE_PRIVATE; every removal below is batched in this editor and
        // written by the final commit.
        SharedPreferences.Editor editor =
                App.instance.getSharedPreferences(strings[34], 0).edit();
        // Cleared first, so hasSession is false for the rest of the call.
        userId = null;
        editor.remove(strings[32]);
        // The labelled block lets the wipe path leave before the expiry step.
        expire: {
            if (wipeSecrets) {
                dropEntry(activeId);
                keyMaterial = null;
                encKey = null;
                macKey = null;
                token = null;
                activeId = null;
                editor.remove(strings[33]);
                editor.remove(strings[31]);
                editor.remove(strings[35]);
                notifyListeners();
                if (App.debugFlag == 0) {
                    break expire;
                }
            }
            ContactEntry entry = getEntries().get(activeId);
            if (entry != null && entry.active) {
                // Only active entries get the deadline; expireIfNeeded removes them once it
                // passes.
                entry.timestamp = System.currentTimeMillis() + 600_000L;
                getStore().updateTimestamp(activeId, entry.timestamp);
            }
        }
        // Both paths end the same way: queue and pending request cleared, trigger disarmed and
        // cancelled; the result reports only whether the preference write succeeded.
        queue.clear();
        pendingRequest = null;
        sensorArmed = false;
        cancelTrigger();
        return editor.commit();
    }

    /**
     * The field is set before the write, so it changes even if the commit fails; the result
     * reports only the write.
     */
    private static boolean setUserId(String ownerUuid) {
        userId = ownerUuid;
        return commitStringPref(strings[44], strings[45], ownerUuid);
    }

    private static boolean setActiveId(String lid) {
        activeId = lid;
        return commitStringPref(strings[47], strings[46], lid);
    }

    /**
     * False whenever activeId is null, including for a null lid.
     */
    public static boolean isActiveId(String lid) {
        return activeId != null && activeId.equals(lid);
    }

    /**
     * Only a different non-null id clears the counts; a repeated or null id keeps them.
     */
    public static void setSessionId(String sessionId) {
        if (sessionId != null && !sessionId.equals(LocationShareManager.sessionId)) {
            LocationShareManager.sessionId = sessionId;
            expiryByKey.clear();
        }
    }

    static boolean isFastMode() {
        return fastMode;
    }

    private static boolean loadKeys(String b64) {
        return decodeKeys(b64, true);
    }

    public static void importKey(String ownerUuid) {
        if (!decodeKeys(ownerUuid, false)) {
            Log.e(strings[38]);
        }
    }

    /**
     * keyMaterial is always replaced, but encKey and macKey are re-derived only when the decoded
     * key is exactly 64 bytes, otherwise the previous halves stay. With persist false nothing is
     * written and the result is true.
     */
    private static boolean decodeKeys(String b64, boolean persist) {
        keyMaterial = android.util.Base64.decode(b64, 0);
        if (keyMaterial.length == 64) {
            encKey = new byte[32];
            macKey = new byte[32];
            System.arraycopy(keyMaterial, 0, encKey, 0, 32);
            System.arraycopy(keyMaterial, 32, macKey, 0, 32);
        }
        return !persist || commitStringPref(strings[29], strings[30], b64);
    }

    private static boolean setToken(String link) {
        token = link;
        return commitStringPref(strings[43], strings[42], link);
    }

    /**
     * The lid argument is the boolean applyConfig passes, whether the active id changed.
     */
    private static boolean setLocationEnabled(final boolean lid) {
        locationEnabled = lid;
        return putBooleanPref(strings[36], strings[37], lid);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, which the callers log
     * on failure.
     */
    private static boolean putBooleanPref(String name, String ownerUuid, final boolean hasLocation) {
        SharedPreferences.Editor editor = App.instance.getSharedPreferences(name, 0).edit();
        editor.putBoolean(ownerUuid, hasLocation);
        return editor.commit();
    }

    private static boolean commitStringPref(String name, String ownerUuid, String shortname) {
        SharedPreferences.Editor editor = App.instance.getSharedPreferences(name, 0).edit();
        editor.putString(ownerUuid, shortname);
        return editor.commit();
    }

    static boolean saveStringPref(String name, String ownerUuid, String shortname) {
        return commitStringPref(name, ownerUuid, shortname);
    }

    static boolean removePrefValue(String name, String ownerUuid) {
        return removePref(name, ownerUuid);
    }

    private static boolean removePref(String name, String ownerUuid) {
        SharedPreferences.Editor editor = App.instance.getSharedPreferences(name, 0).edit();
        editor.remove(ownerUuid);
        return editor.commit();
    }

    public static void clearToken() {
        // Clears the in-memory token even if the write fails.
        SharedPreferences.Editor pref = App.instance.getSharedPreferences(strings[20], 0).edit();
        token = null;
        pref.remove(strings[18]);
        if (!pref.commit()) {
            Log.e(strings[19]);
        }
    }

    public static void clearAll() {
        // Empties the whole preference file, then the in-memory entries, the store and the count
        // map, and clears the keys and ids held in fields.
        App.instance.getSharedPreferences(strings[7], 0).edit().clear().commit();
        getEntries().clear();
        getStore().clear();
        clearCaches();
        keyMaterial = null;
        encKey = null;
        macKey = null;
        token = null;
        activeId = null;
        notifyListeners();
    }

    /**
     * A null lid does nothing but still returns true, and so does every other path. An existing
     * entry has all fields overwritten and its timestamp reset to 0, which cancels a pending
     * expiry; count is set to now in memory only. The new or updated entry then gets a location
     * request.
     */
    private static boolean upsertRequest(String lid, String keys, String link, String shortname, String owner, boolean hasLocation) {
        if (lid != null) {
            Log.logInfoFormatted(strings[48], null, new Object[]{lid, link, shortname, owner});
            ContactEntry entry = getEntries().get(lid);
            if (entry == null) {
                entry = new ContactEntry(lid, keys, link, shortname, owner, hasLocation);
                getEntries().put(lid, entry);
                if (App.debugFlag != 0) {
                    entry.host = keys;
                    entry.email = link;
                    entry.address = shortname;
                    entry.phone = owner;
                    entry.active = hasLocation;
                    entry.timestamp = 0L;
                }
            } else {
                entry.host = keys;
                entry.email = link;
                entry.address = shortname;
                entry.phone = owner;
                entry.active = hasLocation;
                entry.timestamp = 0L;
            }
            entry.count = System.currentTimeMillis();
            getStore().saveEntry(lid, keys, link, shortname, owner, hasLocation);
            notifyListeners();
            requestLocation(entry);
        }
        return true;
    }

    // Uses a location fixed within the last two minutes, otherwise listens for updates for one minute.
    private static void requestLocation(final ContactEntry entry) {
        LocationHelper helper = new LocationHelper(App.instance);
        Location location = helper.getLastLocation(2);
        // Example: a fix from 100,000 ms is reused only while the clock is below 220,000 ms; it is
        // geocoded in the background.
        if (location != null && location.getTime() + 120000L > System.currentTimeMillis()) {
            Log.i(strings[17] + location.getTime());
            TaskExecutor.execute(new GeocodeTask(entry, location));
            if (App.debugFlag == 0) {
                return;
            }
        }
        // Without a fresh fix, updates are requested and the remover posted on the main handler
        // unregisters the listener after 60 seconds.
        LocationUpdateListener listener = new LocationUpdateListener(entry, helper);
        helper.startUpdates(2, 0, 0.0F, listener);
        App.instance.getHandler().postDelayed(new LocationListenerRemover(helper, listener), 60000L);
    }

    /**
     * Entries with a count of 0 or less are skipped. Any read or cast failure is swallowed,
     * leaving whatever was put before it.
     */
    private static void loadEntries() {
        try {
            synchronized (expiryByKey) {
                ObjectInputStream ois = new ObjectInputStream(new FileInputStream(cacheFile));
                for (Map.Entry<String, Integer> entry : ((Map<String, Integer>) ois.readObject()).entrySet()) {
                    if (entry.getValue() > 0) {
                        expiryByKey.put(entry.getKey(), entry.getValue());
                    }
                }
                ois.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The flusher runs on TaskExecutor, not on the calling thread.
     */
    public static void flushQueue() {
        if (queue.size() > 0) {
            TaskExecutor.execute(new PendingTaskFlusher());
        }
    }

    /**
     * FLAG_NO_CREATE returns the existing PendingIntent or null, so nothing is created just to be
     * cancelled; both the alarm and the PendingIntent are cancelled.
     */
    public static void cancelAlarm() {
        if (hasSession()) {
            Intent intent = new Intent(strings[39]).setPackage(strings[40]);
            PendingIntent existing = PendingIntent.getBroadcast(App.instance, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (existing != null) {
                ((AlarmManager) App.instance.getSystemService(strings[41])).cancel(existing);
                existing.cancel();
            }
        }
    }

    public static void scheduleAlarm(boolean locRefresh, boolean activity, boolean beacon) {
        if (hasSession()) {
            Intent intent = new Intent(strings[25]).setPackage(strings[23]);
            // Intent matching ignores extras, so an already scheduled alarm is kept even if these
            // flags differ.
            PendingIntent existing = PendingIntent.getBroadcast(App.instance, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (existing == null) {
                intent.putExtra(strings[27], locRefresh);
                intent.putExtra(strings[26], activity);
                intent.putExtra(strings[28], beacon);
                PendingIntent action = PendingIntent.getBroadcast(App.instance, 0, intent, 0);
                AlarmManager alarmManager = (AlarmManager) App.instance.getSystemService(strings[24]);
                // One-shot wakeup alarm 20 seconds ahead; the three flags travel as extras.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 20000L, action);
            }
        }
    }

    public static void notifyCount(String ownerUuid, int loc) {
        // Acts when no session exists or the id is the current user: the session is ended without
        // wiping keys, then listeners get the position event.
        if (userId == null || userId.equals(ownerUuid)) {
            if (!clearPrefs()) {
                Log.e(strings[21]);
            }
            dispatchEvent(loc);
        }
    }

    private static void dispatchEvent(final int lid) {
        // Callbacks run synchronously on the caller's thread; a listener that adds or removes
        // listeners during the callback would disturb this iteration.
        for (ArchivedConversationsCallback listener : listeners) {
            listener.onPositionChanged(lid);
            if (App.debugFlag != 0) {
                break;
            }
        }
    }

    private static void notifyListeners() {
        for (ArchivedConversationsCallback listener : listeners) {
            listener.onLoaded();
            if (App.debugFlag != 0) {
                break;
            }
        }
    }

    static File getCacheFile() {
        return cacheFile;
    }

    /**
     * Duplicates by equals are ignored, so each listener is called once per event.
     */
    public static void addListener(ArchivedConversationsCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ArchivedConversationsCallback listener) {
        listeners.remove(listener);
    }

    public static void checkLocationSettings(Context context) {
        // Three outcomes: no account file shows one message; a file whose first line loads to null
        // shows another; a read failure shows a third.
        try {
            File accountFile = new File(App.cacheDir, strings[4]);
            if (accountFile.exists()) {
                try {
                    Scanner scanner = new Scanner(accountFile);
                    if (App.loadAccount(scanner.nextLine()) == null) {
                        App.showCenteredToast(context, strings[5], 1);
                    }
                    return;
                } catch (Exception ex) {
                    App.showCenteredToast(context, strings[3], 1);
                    if (App.debugFlag == 0) {
                        return;
                    }
                }
            }
            App.showCenteredToast(context, strings[2], 1);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // XORs each char with a repeating five-value key before the final decoding step.
    private static String unscramble(char[] key) {
        // Rewrites the passed array in place. Example: index 7 gives 7 % 5 = 2, so that char is
        // XORed with 110; the key repeats every five chars.
        int enc = key.length;
        for (int i = 0; enc > i; ++i) {
            final int ch = key[i];
            int mask;
            switch (i % 5) {
                case 0: {
                    mask = 10;
                    break;
                }
                case 1: {
                    mask = 86;
                    break;
                }
                case 2: {
                    mask = 110;
                    break;
                }
                case 3: {
                    mask = 25;
                    break;
                }
                default: {
                    mask = 16;
                    break;
                }
            }
            key[i] = (char) (mask ^ ch);
        }
        // Interned so equal decoded strings share one instance.
        return yo.ApplyYou(new String(key).intern());
    }

    private static char[] toCharsOf(String text) {
        // Inputs shorter than two chars have their first char XORed with 16 before unscramble sees
        // them.
        final char[] yea = text.toCharArray();
        if (yea.length < 2) {
            final char[] yea2 = yea;
            yea2[0] ^= 16;
        }
        return yea;
    }

    /**
     * The cast to T is unchecked and erased, so checked exceptions leave without being declared;
     * the method never returns, and the RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
