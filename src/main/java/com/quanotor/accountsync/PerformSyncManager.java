/*
 * Mirrors the app's contact list into the Android contacts provider under an account of the app's
 * own, and can also remove those rows again. A broadcast reaches onReceive, which only calls
 * requestSync and hands the work to TaskExecutor. startSync runs the sync directly: runFullSync
 * brackets performSync with ContactSyncManager.beginSync and finishSync, and getOrCreateAccount
 * supplies the account. performSync groups the account's raw contacts by source id, deletes
 * duplicates, drops rows for contacts that no longer qualify and adds missing data rows, then may
 * call updateSyncSummaries and finally passes unseen contacts to syncContacts, which builds its
 * inserts through addContactOperations. All state is static: the aborted flag, the strings table
 * built once at class load, and syncVersion, which is compared with a stored preference.
 */
package com.quanotor.accountsync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.App;
import com.quanotor.Contact;
import com.quanotor.DialogToastActivity;
import com.quanotor.R;
import com.quanotor.contact.ContactSyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jo.yousef.whatsapp.yo;

/**
 * Every method except onReceive is static, so an instance only serves as the broadcast entry
 * point. deleteLocalContacts, updateSyncSummaries, syncContact, performSync and runFullSync are
 * static synchronized and share the class lock, so only one of them runs at a time. runFullSync
 * calling performSync, and performSync calling updateSyncSummaries, both work because that lock is
 * reentrant.
 */
public class PerformSyncManager extends BroadcastReceiver {

    /**
     * Each sync method copies this into a local when it starts, so a change made during a run does
     * not affect that run. When the copy is true, every loop stops after its first item, and
     * createAccount returns null even after adding the account. It is public and mutable, and
     * deleteLocalContacts can flip it.
     */
    public static boolean aborted;
    /**
     * Holds 128 entries built by the static block and read by fixed index. Each entry's role
     * follows from where it is passed: log text, URI query parameter names and values, column
     * names, selections and selection arguments, the authority given to applyBatch, the account
     * type, and preference names and keys.
     */
    private static final String[] strings;
    /**
     * Set to 1 at the end of the static block. performSync compares it with an int stored in
     * preferences to decide whether updateSyncSummaries must rewrite existing rows.
     */
    private static int syncVersion;

    // Decodes the string table used throughout this class.
    static
    {
        // Has one slot for each of the 128 entries; slot advances by one per pass and reaches 127
        // on the final case.
        final String[] table = new String[128];
        String encoded = "";
        // Starts at -1, so the first pass takes the default branch and fills slot 0. Each later
        // case k fills slot k + 1, and case 126 fills slot 127, the last one.
        int step = -1;
        int slot = 0;
    // The only way out of this loop is the labelled break in case 126. Every other branch ends
    // with continue and starts the next pass.
    decode:
        while (true) {
            final char[] chars = encoded.toCharArray();
            int i = 0;
            final int length = chars.length;
            while (length > i) {
                int key = 0;
                // Picks the key from the character position modulo 5, so the five keys repeat
                // along the string. For example, position 7 gives 7 % 5 = 2 and uses 29, and
                // position 9 gives 4 and falls to the default key 122.
                switch (i % 5) {
                    default: {
                        key = 122;
                        break;
                    }
                    case 0: {
                        key = 29;
                        break;
                    }
                    case 1: {
                        key = 7;
                        break;
                    }
                    case 2: {
                        key = 29;
                        break;
                    }
                    case 3: {
                        key = 6;
                        break;
                    }
                }
                // XOR with the same key cycle is its own inverse, so applying this loop twice to a
                // string gives back the starting text.
                chars[i] = (char)(chars[i] ^ key);
                ++i;
            }
            // The entry stored in the table is whatever yo.ApplyYou returns for the interned XOR
            // result, not the XOR result itself.
            final String value = yo.ApplyYou(new String(chars).intern());
            switch (step) {
                // Reached only on the first pass, because step is -1 only before the first entry
                // is stored.
                default: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 0;
                    continue;
                }
                case 0: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 1;
                    continue;
                }
                case 1: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 2;
                    continue;
                }
                case 2: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 3;
                    continue;
                }
                case 3: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 4;
                    continue;
                }
                case 4: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 5;
                    continue;
                }
                case 5: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 6;
                    continue;
                }
                case 6: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 7;
                    continue;
                }
                case 7: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 8;
                    continue;
                }
                case 8: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 9;
                    continue;
                }
                case 9: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 10;
                    continue;
                }
                case 10: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 11;
                    continue;
                }
                case 11: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 12;
                    continue;
                }
                case 12: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 13;
                    continue;
                }
                case 13: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 14;
                    continue;
                }
                case 14: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 15;
                    continue;
                }
                case 15: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 16;
                    continue;
                }
                case 16: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 17;
                    continue;
                }
                case 17: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 18;
                    continue;
                }
                case 18: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 19;
                    continue;
                }
                case 19: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 20;
                    continue;
                }
                case 20: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 21;
                    continue;
                }
                case 21: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 22;
                    continue;
                }
                case 22: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 23;
                    continue;
                }
                case 23: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 24;
                    continue;
                }
                case 24: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 25;
                    continue;
                }
                case 25: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 26;
                    continue;
                }
                case 26: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 27;
                    continue;
                }
                case 27: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 28;
                    continue;
                }
                case 28: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 29;
                    continue;
                }
                case 29: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 30;
                    continue;
                }
                case 30: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 31;
                    continue;
                }
                case 31: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 32;
                    continue;
                }
                case 32: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 33;
                    continue;
                }
                case 33: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 34;
                    continue;
                }
                case 34: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 35;
                    continue;
                }
                case 35: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 36;
                    continue;
                }
                case 36: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 37;
                    continue;
                }
                case 37: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 38;
                    continue;
                }
                case 38: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 39;
                    continue;
                }
                case 39: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 40;
                    continue;
                }
                case 40: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 41;
                    continue;
                }
                case 41: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 42;
                    continue;
                }
                case 42: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 43;
                    continue;
                }
                case 43: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 44;
                    continue;
                }
                case 44: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 45;
                    continue;
                }
                case 45: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 46;
                    continue;
                }
                case 46: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 47;
                    continue;
                }
                case 47: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 48;
                    continue;
                }
                case 48: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 49;
                    continue;
                }
                case 49: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 50;
                    continue;
                }
                case 50: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 51;
                    continue;
                }
                case 51: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 52;
                    continue;
                }
                case 52: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 53;
                    continue;
                }
                case 53: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 54;
                    continue;
                }
                case 54: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 55;
                    continue;
                }
                case 55: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 56;
                    continue;
                }
                case 56: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 57;
                    continue;
                }
                case 57: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 58;
                    continue;
                }
                case 58: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 59;
                    continue;
                }
                case 59: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 60;
                    continue;
                }
                case 60: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 61;
                    continue;
                }
                case 61: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 62;
                    continue;
                }
                case 62: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 63;
                    continue;
                }
                case 63: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 64;
                    continue;
                }
                case 64: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 65;
                    continue;
                }
                case 65: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 66;
                    continue;
                }
                case 66: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 67;
                    continue;
                }
                case 67: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 68;
                    continue;
                }
                case 68: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 69;
                    continue;
                }
                case 69: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 70;
                    continue;
                }
                case 70: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 71;
                    continue;
                }
                case 71: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 72;
                    continue;
                }
                case 72: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 73;
                    continue;
                }
                case 73: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 74;
                    continue;
                }
                case 74: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 75;
                    continue;
                }
                case 75: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 76;
                    continue;
                }
                case 76: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 77;
                    continue;
                }
                case 77: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 78;
                    continue;
                }
                case 78: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 79;
                    continue;
                }
                case 79: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 80;
                    continue;
                }
                case 80: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 81;
                    continue;
                }
                case 81: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 82;
                    continue;
                }
                case 82: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 83;
                    continue;
                }
                case 83: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 84;
                    continue;
                }
                case 84: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 85;
                    continue;
                }
                case 85: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 86;
                    continue;
                }
                case 86: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 87;
                    continue;
                }
                case 87: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 88;
                    continue;
                }
                case 88: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 89;
                    continue;
                }
                case 89: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 90;
                    continue;
                }
                case 90: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 91;
                    continue;
                }
                case 91: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 92;
                    continue;
                }
                case 92: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 93;
                    continue;
                }
                case 93: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 94;
                    continue;
                }
                case 94: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 95;
                    continue;
                }
                case 95: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 96;
                    continue;
                }
                case 96: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 97;
                    continue;
                }
                case 97: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 98;
                    continue;
                }
                case 98: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 99;
                    continue;
                }
                case 99: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 100;
                    continue;
                }
                case 100: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 101;
                    continue;
                }
                case 101: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 102;
                    continue;
                }
                case 102: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 103;
                    continue;
                }
                case 103: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 104;
                    continue;
                }
                case 104: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 105;
                    continue;
                }
                case 105: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 106;
                    continue;
                }
                case 106: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 107;
                    continue;
                }
                case 107: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 108;
                    continue;
                }
                case 108: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 109;
                    continue;
                }
                case 109: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 110;
                    continue;
                }
                case 110: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 111;
                    continue;
                }
                case 111: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 112;
                    continue;
                }
                case 112: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 113;
                    continue;
                }
                case 113: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 114;
                    continue;
                }
                case 114: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 115;
                    continue;
                }
                case 115: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 116;
                    continue;
                }
                case 116: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 117;
                    continue;
                }
                case 117: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 118;
                    continue;
                }
                case 118: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 119;
                    continue;
                }
                case 119: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 120;
                    continue;
                }
                case 120: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 121;
                    continue;
                }
                case 121: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 122;
                    continue;
                }
                case 122: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 123;
                    continue;
                }
                case 123: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 124;
                    continue;
                }
                case 124: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 125;
                    continue;
                }
                case 125: {
                    table[slot] = value;
                    ++slot;
                    encoded = "";
                    step = 126;
                    continue;
                }
                case 126: {
                    table[slot] = value;
                    // strings and syncVersion are assigned once, after all 128 slots are filled.
                    // Because static initialisation finishes before any method of the class runs,
                    // every method sees the complete table.
                    strings = table;
                    syncVersion = 1;
                    break decode;
                }
            }
        }
    }
    
    /**
     * Returns null, after logging, when App.getJabberId() is null, so no account is created before
     * that id exists. The account is named after the app_name string resource and given the type
     * from strings[1]. addAccountExplicitly is called with no password and no extras; if it
     * returns false, for example because the account already exists, the method logs and returns
     * null.
     */
    private static Account createAccount(final Context context, final AccountManager accountManager) {
        try {
            if (App.getJabberId() == null) {
                Log.e(PerformSyncManager.strings[0]);
                return null;
            }
        }
        catch (SecurityException ex) {
            throw ex;
        }
        final Account account = new Account(context.getString(R.string.app_name), PerformSyncManager.strings[1]);
        if (accountManager.addAccountExplicitly(account, null, null)) {
            // Marks the new account as syncable for the authority in strings[2] before it is
            // handed back, and only when it was actually added.
            ContentResolver.setIsSyncable(account, PerformSyncManager.strings[2], 1);
            // If aborted is set, the account stays registered with the system, but the caller
            // receives null.
            if (!PerformSyncManager.aborted) {
                return account;
            }
        }
        Log.e(PerformSyncManager.strings[3]);
        return null;
    }
    
    /**
     * Deletes the raw contacts selected by the strings[113] selection, with app_name and
     * strings[118] as its arguments. The URI also carries three query parameters, one of them
     * valued with app_name. The number of deleted rows is not checked.
     */
    public static synchronized void deleteLocalContacts(final Context context) {
        final boolean aborted = PerformSyncManager.aborted;
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[112], context.getString(R.string.app_name)).appendQueryParameter(PerformSyncManager.strings[114], PerformSyncManager.strings[117]).appendQueryParameter(PerformSyncManager.strings[116], PerformSyncManager.strings[115]).build();
        Log.i(PerformSyncManager.strings[119]);
        contentResolver.delete(uri, PerformSyncManager.strings[113], new String[] { context.getString(R.string.app_name), PerformSyncManager.strings[118] });
        // When DialogToastActivity.flagEnabled is true, aborted is set to the opposite of its
        // value at entry. For example, false at entry becomes true here, so later syncs stop each
        // loop after one item.
        if (DialogToastActivity.flagEnabled) {
            PerformSyncManager.aborted = !aborted;
        }
    }
    
    /**
     * Rewrites the detail text of the message and call data rows of every raw contact already
     * stored for the account. performSync uses it when the stored version differs from
     * syncVersion. Unlike addContactOperations, it inserts nothing, so raw contacts lacking those
     * data rows gain none here.
     */
    private static synchronized void updateSyncSummaries(final Context context, final Account account) {
        final boolean aborted = PerformSyncManager.aborted;
        // Limits the query to the account's own raw contacts by passing its name and type as URI
        // parameters, plus a third parameter from the table.
        final Uri rawContactsUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[17], account.name).appendQueryParameter(PerformSyncManager.strings[6], account.type).appendQueryParameter(PerformSyncManager.strings[15], PerformSyncManager.strings[19]).build();
        final Uri dataUri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[8], PerformSyncManager.strings[9]).build();
        final List<UiUpdateRunnable> rawContacts = new ArrayList<>();
        // The projection has two columns: index 0 is read as the raw contact id (long) and index 1
        // as the source id string.
        final Cursor cursor = context.getContentResolver().query(rawContactsUri, new String[] { PerformSyncManager.strings[7], PerformSyncManager.strings[12] }, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final String jid = cursor.getString(1);
                    // Only entries whose source id contains '@'
                    if (jid != null && jid.indexOf(64) != -1) {
                        rawContacts.add(new UiUpdateRunnable(cursor.getLong(0), jid));
                    }
                    // With aborted true, only the first row is read before the loop stops.
                    if (aborted) {
                        break;
                    }
                }
            }
            finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (final UiUpdateRunnable rawContact : rawContacts) {
            // The text before '@' goes through Contact.formatPhone. For example, a source id of
            // "12345@x" passes "12345". The earlier filter guarantees an '@', so indexOf is never
            // -1 here.
            final String formattedPhone = Contact.formatPhone(rawContact.jid.substring(0, rawContact.jid.indexOf(64)));
            final String rawContactId = String.valueOf(rawContact.rawContactId);
            // Each raw contact gets two updates, one per data row kind. The selection takes the
            // raw contact id and a kind value from the table. withYieldAllowed on the first update
            // of each pair lets the provider yield between contacts rather than inside a pair.
            operations.add(ContentProviderOperation.newUpdate(dataUri).withSelection(PerformSyncManager.strings[16], new String[] { rawContactId, PerformSyncManager.strings[4] }).withValue(PerformSyncManager.strings[10], String.format(context.getString(R.string.account_sync_message_detail_format), formattedPhone)).withYieldAllowed(true).build());
            // Sets the call row's detail from a different format resource, but with the same
            // formatted phone as the message row.
            operations.add(ContentProviderOperation.newUpdate(dataUri).withSelection(PerformSyncManager.strings[18], new String[] { rawContactId, PerformSyncManager.strings[13] }).withValue(PerformSyncManager.strings[14], String.format(context.getString(R.string.account_sync_voip_call_detail_format), formattedPhone)).build());
            if (aborted) {
                break;
            }
        }
        // Skips the batch when nothing matched. A failing batch is only logged, so performSync
        // still stores the new version afterwards, and the rewrite is not retried on the next run.
        if (!operations.isEmpty()) {
            try {
                context.getContentResolver().applyBatch(PerformSyncManager.strings[11], operations);
            }
            catch (Exception ex) {
                Log.logErrorWithCause(PerformSyncManager.strings[5], ex);
            }
        }
    }

    /**
     * Builds the four or five operations for a single contact and applies them as one batch.
     * Because the list starts empty, the raw contact insert sits at index 0 and the data rows
     * back-reference 0. A failing batch is logged with the name and jid, and nothing is thrown.
     */
    private static void insertContactRecord(Context context, Account account, String displayName, String jid, String number, int numberType, String numberLabel) {
        Log.i(strings[49] + displayName + strings[52] + jid + "");
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        addContactOperations(context, operations, account, displayName, jid, number, Integer.valueOf(numberType), numberLabel);
        try {
            contentResolver.applyBatch(strings[48], operations);
        } catch (Exception e) {
            Log.logErrorWithCause(strings[51] + displayName + strings[50] + jid + strings[47], e);
        }
    }

    /**
     * Inserts a raw contact and its data rows for each contact in the list. The operations are
     * applied in batches. Contacts whose key is unusable are instead removed from App.contactStore
     * after all batches have run.
     */
    private static void syncContacts(Context context, Account account, ArrayList<Contact> contacts) {
        boolean aborted = PerformSyncManager.aborted;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ArrayList<Contact> invalidContacts = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Log.i(strings[124]);
        for (Contact contactInfo : contacts) {
            // Flush the batch when it grows large, or after every contact at log level 3
            if (operations.size() > 200 || (3 == App.logLevel && !operations.isEmpty())) {
                // The flush runs before a contact's operations are added, never in the middle of
                // them. Each contact's raw contact insert therefore always shares a batch with the
                // data inserts that back-reference its index. With five operations per contact,
                // the list holds 200 after 40 contacts, which is not over the limit, and 205 after
                // 41, so it is flushed before the 42nd contact.
                try {
                    contentResolver.applyBatch(strings[126], operations);
                } catch (Exception e) {
                    Log.logErrorWithCause(strings[123], e);
                } finally {
                    // Clearing in finally discards a failed batch instead of carrying it into the
                    // next one. It also resets indices to 0 so that the next back-references point
                    // into the new list.
                    operations.clear();
                }
            }
            // indexOf(64) looks for '@'. A result of -1 (no '@') or 0 (a key starting with '@')
            // gives no phone text before it, so the contact is queued for removal instead of being
            // written.
            if (contactInfo.contactKey.indexOf(64) <= 0) {
                invalidContacts.add(contactInfo);
                // With aborted false, the invalid contact is skipped and the loop moves on.
                if (!aborted) {
                    continue;
                }
            }
            String number;
            // The phone number comes from the jid's key. A null jid gives a null number, so
            // addContactOperations adds no phone row for that contact.
            if (contactInfo.jid != null) {
                number = contactInfo.jid.getKey();
            } else {
                number = null;
            }
            addContactOperations(context, operations, account, contactInfo.nickname, contactInfo.contactKey, number, Integer.valueOf(contactInfo.phoneType), contactInfo.customLabel);
            if (aborted) {
                break;
            }
        }
        // Applies whatever the loop left in the list after the last flush; at most 200 plus one
        // contact's operations.
        if (!operations.isEmpty()) {
            try {
                contentResolver.applyBatch(strings[120], operations);
            } catch (Exception e) {
                Log.logErrorWithCause(strings[121], e);
            }
        }
        Log.i(strings[122]);
        if (!invalidContacts.isEmpty()) {
            Log.w(strings[125] + invalidContacts.size() + strings[127]);
            // Removal affects the app's own contact store, not the provider, and happens only
            // after all batches have been attempted, whether or not they succeeded.
            App.contactStore.removeContacts(invalidContacts);
        }
    }

    /**
     * Inserts one contact outside a full sync, with the in-progress flag set around the insert.
     * The account is looked up, or created, on every call. insertContactRecord logs batch failures
     * instead of throwing, so the flag is normally cleared at the end.
     */
    public static synchronized void syncContact(Context context, Contact contactInfo) {
        String number;
        try {
            App.components.setSyncInProgress(true);
            if (contactInfo.jid != null) {
                number = contactInfo.jid.getKey();
            } else {
                number = null;
            }
        } catch (SecurityException e) {
            throw e;
        }
        // Unlike performSync, this path does not check the registered, group or broadcast
        // conditions, and does not check whether a raw contact already exists for this key.
        insertContactRecord(context, getOrCreateAccount(context), contactInfo.nickname, contactInfo.contactKey, number, contactInfo.phoneType, contactInfo.customLabel);
        App.components.setSyncInProgress(false);
    }

    /**
     * Appends, but does not apply, the operations for one contact: a raw contact insert followed
     * by the name, message and call data inserts, plus a phone insert when a number is given. That
     * is 4 or 5 operations. The caller must apply the list as one batch, in order.
     */
    private static void addContactOperations(final Context context, final ArrayList<ContentProviderOperation> list, final Account account, final String displayName, final String jid, final String number, final Integer numberType, final String numberLabel) {
        final Uri dataUri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[24], PerformSyncManager.strings[46]).build();
        // This is the index the raw contact insert is about to take. The data inserts use
        // withValueBackReference with it, so when the batch runs their raw contact column gets the
        // id produced by that insert. For example, with 10 operations already in the list, the raw
        // contact insert lands at 10 and its data rows reference 10.
        final int backReference = list.size();
        // jid must contain '@'. The part before it becomes the phone text, for example "12345"
        // from "12345@x".
        final String formattedPhone = Contact.formatPhone(jid.substring(0, jid.indexOf(64)));
        // The raw contact row gets the account's name and type and stores the full jid.
        // performSync later reads that value back as the source id, which is how it recognises
        // existing contacts.
        list.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue(PerformSyncManager.strings[44], account.name).withValue(PerformSyncManager.strings[34], account.type).withValue(PerformSyncManager.strings[31], jid).withYieldAllowed(true).build());
        // Name row, holding the display name under the kind value from strings[28].
        list.add(ContentProviderOperation.newInsert(dataUri).withValueBackReference(PerformSyncManager.strings[20], backReference).withValue(PerformSyncManager.strings[41], PerformSyncManager.strings[28]).withValue(PerformSyncManager.strings[21], displayName).build());
        // Message row: the jid, the summary string resource, and the detail text built from the
        // message format resource and the formatted phone.
        list.add(ContentProviderOperation.newInsert(dataUri).withValueBackReference(PerformSyncManager.strings[29], backReference).withValue(PerformSyncManager.strings[25], PerformSyncManager.strings[38]).withValue(PerformSyncManager.strings[35], jid).withValue(PerformSyncManager.strings[23], context.getString(R.string.account_sync_summary_column)).withValue(PerformSyncManager.strings[36], String.format(context.getString(R.string.account_sync_message_detail_format), formattedPhone)).build());
        // Call row, built the same way as the message row but with the call detail format
        // resource.
        list.add(ContentProviderOperation.newInsert(dataUri).withValueBackReference(PerformSyncManager.strings[45], backReference).withValue(PerformSyncManager.strings[26], PerformSyncManager.strings[27]).withValue(PerformSyncManager.strings[32], jid).withValue(PerformSyncManager.strings[22], context.getString(R.string.account_sync_summary_column)).withValue(PerformSyncManager.strings[33], String.format(context.getString(R.string.account_sync_voip_call_detail_format), formattedPhone)).build());
        // The phone row is added only with a non-null number. Type and label are set only when
        // non-null. Both callers box an int into numberType, so from them the type is always set.
        if (number != null) {
            final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(dataUri).withValueBackReference(PerformSyncManager.strings[42], backReference).withValue(PerformSyncManager.strings[39], PerformSyncManager.strings[30]).withValue(PerformSyncManager.strings[43], number);
            if (numberType != null) {
                builder.withValue(PerformSyncManager.strings[40], numberType);
            }
            if (numberLabel != null) {
                builder.withValue(PerformSyncManager.strings[37], numberLabel);
            }
            list.add(builder.build());
        }
    }
    
    /**
     * Does no sync work itself. It builds a QuotaException from the context and passes it to
     * TaskExecutor.execute, so the caller gets control back once execute returns.
     */
    public static void requestSync(final Context context) {
        TaskExecutor.execute(new QuotaException(context));
    }
    
    /**
     * Reconciles the provider with App.contactStore in four phases: delete duplicate raw contacts,
     * delete rows for contacts that no longer qualify and add missing data rows, rewrite detail
     * texts when the stored version is old, and insert contacts that have no raw contact yet. Each
     * phase's batch failures are logged, and the later phases still run.
     */
    private static synchronized void performSync(final Context context, final Account account) {
        final boolean aborted = PerformSyncManager.aborted;
        Log.i(PerformSyncManager.strings[58]);
        final long startTime = System.currentTimeMillis();
        final ContentResolver contentResolver = context.getContentResolver();
        // Returns before the in-progress flag is set, so a null account leaves the flag untouched.
        // runFullSync passes null when no account could be created.
        if (account == null) {
            Log.e(PerformSyncManager.strings[80]);
            return;
        }
        App.components.setSyncInProgress(true);
        final ArrayList<Contact> contacts = App.contactStore.getAllContacts();
        // With no contacts there is nothing to compare against, so the flag is cleared and
        // existing provider rows are left as they are.
        if (contacts == null || contacts.isEmpty()) {
            App.components.setSyncInProgress(false);
            return;
        }
        final Uri rawContactsUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[103], account.name).appendQueryParameter(PerformSyncManager.strings[59], account.type).appendQueryParameter(PerformSyncManager.strings[79], PerformSyncManager.strings[100]).build();
        final HashMap<String, ArrayList<UiUpdateRunnable>> rawContactsByJid = new HashMap<>();
        Log.i(PerformSyncManager.strings[61]);
        // Reads the raw contact id at index 0 and the source id at index 1, the value
        // addContactOperations stored from the jid.
        final Cursor rawContactsCursor = contentResolver.query(rawContactsUri, new String[] { PerformSyncManager.strings[82], PerformSyncManager.strings[65] }, null, null, null);
        Log.i(PerformSyncManager.strings[66]);
        if (rawContactsCursor != null) {
            while (rawContactsCursor.moveToNext()) {
                final long rawContactId = rawContactsCursor.getLong(0);
                final String jid = rawContactsCursor.getString(1);
                // Rows are grouped by source id in cursor order, so each list's last element is
                // the row the cursor returned last for that id. A null source id is grouped under
                // the null key.
                final UiUpdateRunnable rawContact = new UiUpdateRunnable(rawContactId, jid);
                ArrayList<UiUpdateRunnable> entries = rawContactsByJid.get(jid);
                if (entries == null) {
                    entries = new ArrayList<>();
                    rawContactsByJid.put(jid, entries);
                }
                entries.add(rawContact);
                if (aborted) {
                    break;
                }
            }
            rawContactsCursor.close();
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Remove duplicate raw contacts, keeping the last one per jid
        for (final ArrayList<UiUpdateRunnable> entries : rawContactsByJid.values()) {
            final int size = entries.size();
            if (size > 1) {
                // Deletes indices 0 to size - 2 and keeps the last. For example, with three rows,
                // indices 0 and 1 are deleted and index 2 survives. The map is not pruned
                // afterwards; later code picks entries.get(size - 1), which is the same surviving
                // row.
                for (int i = 0; i < size - 1; i++) {
                    final UiUpdateRunnable duplicate = entries.get(i);
                    operations.add(ContentProviderOperation.newDelete(rawContactsUri).withYieldAllowed(true).withSelection(PerformSyncManager.strings[88], new String[] { String.valueOf(duplicate.rawContactId) }).build());
                    if (aborted) {
                        break;
                    }
                }
            }
            if (aborted) {
                break;
            }
        }
        // The duplicate deletes are applied in their own batch. Clearing the list in finally lets
        // the next phase reuse it without re-running those deletes, even after a failure.
        if (!operations.isEmpty()) {
            try {
                contentResolver.applyBatch(PerformSyncManager.strings[101], operations);
            }
            catch (Exception ex) {
                Log.logErrorWithCause(PerformSyncManager.strings[102], ex);
            }
            finally {
                operations.clear();
            }
        }
        final ArrayList<Contact> newContacts = new ArrayList<>();
        // Queued operations are not applied until the end. A second contact with the same key
        // would therefore query the same raw contact and still find no row. These sets record raw
        // contact ids that already have an insert queued, so each data row is queued at most once.
        final Set<Long> messageRows = new HashSet<>();
        final Set<Long> voipRows = new HashSet<>();
        final Set<Long> phoneRows = new HashSet<>();
        Log.i(PerformSyncManager.strings[70]);
        for (final Contact contactInfo : contacts) {
            // A contact qualifies when it has a jid, is registered, is neither a group nor a
            // broadcast, and its key is not the value in strings[56].
            final boolean shouldSync = contactInfo.jid != null && contactInfo.registered && !contactInfo.isGroup() && !contactInfo.isBroadcast() && !contactInfo.contactKey.equals(PerformSyncManager.strings[56]);
            // A qualifying contact with no raw contact yet is collected and inserted in full by
            // syncContacts at the end.
            if (shouldSync && !rawContactsByJid.containsKey(contactInfo.contactKey)) {
                newContacts.add(contactInfo);
            }
            else {
                // A contact that no longer qualifies but still has raw contacts gets a delete
                // queued for every raw contact under its key.
                if (!shouldSync && rawContactsByJid.containsKey(contactInfo.contactKey)) {
                    for (final UiUpdateRunnable stale : rawContactsByJid.get(contactInfo.contactKey)) {
                        operations.add(ContentProviderOperation.newDelete(rawContactsUri).withYieldAllowed(true).withSelection(PerformSyncManager.strings[94], new String[] { String.valueOf(stale.rawContactId) }).build());
                        if (aborted) {
                            break;
                        }
                    }
                    // Without aborted, the data-row checks below are skipped for that contact,
                    // since its rows are being removed.
                    if (!aborted) {
                        continue;
                    }
                }
                // A qualifying contact whose raw contact exists: each data row kind is looked up
                // and added only if missing.
                if (rawContactsByJid.containsKey(contactInfo.contactKey)) {
                    final Uri dataUri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter(PerformSyncManager.strings[109], PerformSyncManager.strings[72]).build();
                    final List<UiUpdateRunnable> entries = rawContactsByJid.get(contactInfo.contactKey);
                    final UiUpdateRunnable rawContact = entries.get(entries.size() - 1);
                    // The selection takes the raw contact id and the message kind value from the
                    // table. Only whether the cursor has any row is used; the null projection asks
                    // for all columns.
                    final Cursor messageCursor = contentResolver.query(dataUri, null, PerformSyncManager.strings[90], new String[] { String.valueOf(rawContact.rawContactId), PerformSyncManager.strings[74] }, null);
                    // Example: a key of "12345@x" yields formatPhone("12345"), the same text
                    // addContactOperations uses for new contacts.
                    final String formattedPhone = Contact.formatPhone(contactInfo.contactKey.substring(0, contactInfo.contactKey.indexOf(64)));
                    if (messageCursor != null) {
                        try {
                            // Inserts only when the query found no row and no insert for this raw
                            // contact is already queued.
                            if (!messageCursor.moveToNext() && !messageRows.contains(rawContact.rawContactId)) {
                                operations.add(ContentProviderOperation.newInsert(dataUri).withYieldAllowed(true).withValue(PerformSyncManager.strings[97], Long.valueOf(rawContact.rawContactId)).withValue(PerformSyncManager.strings[75], PerformSyncManager.strings[57]).withValue(PerformSyncManager.strings[86], contactInfo.contactKey).withValue(PerformSyncManager.strings[67], context.getString(R.string.account_sync_summary_column)).withValue(PerformSyncManager.strings[63], String.format(context.getString(R.string.account_sync_message_detail_format), formattedPhone)).build());
                                messageRows.add(rawContact.rawContactId);
                            }
                        }
                        finally {
                            messageCursor.close();
                        }
                    }
                    final Cursor voipCursor = contentResolver.query(dataUri, null, PerformSyncManager.strings[92], new String[] { String.valueOf(rawContact.rawContactId), PerformSyncManager.strings[93] }, null);
                    if (voipCursor != null) {
                        try {
                            if (!voipCursor.moveToNext() && !voipRows.contains(rawContact.rawContactId)) {
                                operations.add(ContentProviderOperation.newInsert(dataUri).withYieldAllowed(true).withValue(PerformSyncManager.strings[104], Long.valueOf(rawContact.rawContactId)).withValue(PerformSyncManager.strings[60], PerformSyncManager.strings[76]).withValue(PerformSyncManager.strings[83], contactInfo.contactKey).withValue(PerformSyncManager.strings[107], context.getString(R.string.account_sync_summary_column)).withValue(PerformSyncManager.strings[99], String.format(context.getString(R.string.account_sync_voip_call_detail_format), formattedPhone)).build());
                                // Along with a missing call row, the message row's detail is also
                                // updated to the current message format text. That update follows
                                // in the list any message insert queued just above, so it applies
                                // to that row as well.
                                operations.add(ContentProviderOperation.newUpdate(dataUri).withSelection(PerformSyncManager.strings[105], new String[] { String.valueOf(rawContact.rawContactId), PerformSyncManager.strings[91] }).withValue(PerformSyncManager.strings[68], String.format(context.getString(R.string.account_sync_message_detail_format), formattedPhone)).build());
                                voipRows.add(rawContact.rawContactId);
                            }
                        }
                        finally {
                            voipCursor.close();
                        }
                    }
                    String number;
                    if (contactInfo.jid != null) {
                        number = contactInfo.jid.getKey();
                    }
                    else {
                        number = null;
                    }
                    // TextUtils.isEmpty treats both null and "" as empty, so no phone row is
                    // looked up or added for either.
                    if (!TextUtils.isEmpty(number)) {
                        final Cursor phoneCursor = contentResolver.query(dataUri, null, PerformSyncManager.strings[62], new String[] { String.valueOf(rawContact.rawContactId), PerformSyncManager.strings[89] }, null);
                        if (phoneCursor != null) {
                            try {
                                if (!phoneCursor.moveToNext() && !phoneRows.contains(rawContact.rawContactId)) {
                                    // The phone type and customLabel are written as they are, even
                                    // when the label is null.
                                    operations.add(ContentProviderOperation.newInsert(dataUri).withYieldAllowed(true).withValue(PerformSyncManager.strings[84], Long.valueOf(rawContact.rawContactId)).withValue(PerformSyncManager.strings[69], PerformSyncManager.strings[64]).withValue(PerformSyncManager.strings[77], number).withValue(PerformSyncManager.strings[71], contactInfo.phoneType).withValue(PerformSyncManager.strings[98], contactInfo.customLabel).build());
                                    phoneRows.add(rawContact.rawContactId);
                                }
                            }
                            finally {
                                phoneCursor.close();
                            }
                        }
                    }
                }
            }
            // With aborted true, only the first contact is examined.
            if (aborted) {
                break;
            }
        }
        // All deletes, inserts and updates from the loop go into one batch, with no size cap,
        // unlike in syncContacts.
        if (!operations.isEmpty()) {
            try {
                contentResolver.applyBatch(PerformSyncManager.strings[81], operations);
            }
            catch (Exception ex) {
                Log.logErrorWithCause(PerformSyncManager.strings[73], ex);
            }
        }
        // Mode 0 is Context.MODE_PRIVATE. The stored int defaults to 0, so the first run sees 0 ≠
        // 1, rewrites the summaries and stores 1. Later runs skip the rewrite until syncVersion
        // changes. commit writes synchronously before the sync continues.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(PerformSyncManager.strings[108], 0);
        if (sharedPreferences != null && sharedPreferences.getInt(PerformSyncManager.strings[78], 0) != PerformSyncManager.syncVersion) {
            updateSyncSummaries(context, account);
            sharedPreferences.edit().putInt(PerformSyncManager.strings[106], PerformSyncManager.syncVersion).commit();
        }
        // New contacts are inserted after the summary rewrite. They already get the current texts
        // from addContactOperations, so the rewrite does not need to cover them.
        syncContacts(context, account, newContacts);
        // Logs how many contacts were queued for insert, including ones syncContacts may drop as
        // invalid, and the elapsed milliseconds up to here.
        Log.i(PerformSyncManager.strings[85] + newContacts.size() + PerformSyncManager.strings[95] + (System.currentTimeMillis() - startTime) + PerformSyncManager.strings[96]);
        App.components.setSyncInProgress(false);
        Log.i(PerformSyncManager.strings[87] + (System.currentTimeMillis() - startTime));
    }
    
    /**
     * Runs one full sync, bracketed by ContactSyncManager.beginSync and finishSync. Being
     * synchronized, it waits for any other sync method of this class to finish first.
     */
    private static synchronized void runFullSync(final Context context) {
        // A false result from beginSync is only logged as a warning. The sync still runs.
        if (!ContactSyncManager.beginSync()) {
            Log.w(PerformSyncManager.strings[111]);
        }
        try {
            // getOrCreateAccount may return null, and performSync then logs and returns without
            // touching the provider.
            performSync(context, getOrCreateAccount(context));
        }
        catch (SecurityException ex) {
            // Catching SecurityException here lets finishSync still be called when account or
            // provider access is refused.
            Log.logErrorException(ex);
        }
        if (!ContactSyncManager.finishSync()) {
            Log.w(PerformSyncManager.strings[110]);
        }
    }
    
    /**
     * Returns the first account of the type in strings[55], creating one when none exists. It
     * returns null whenever createAccount fails. Before returning an account, it turns on
     * automatic sync for that account.
     */
    private static Account getOrCreateAccount(final Context context) {
        final AccountManager accountManager = AccountManager.get(context);
        final Account[] accountsByType = accountManager.getAccountsByType(PerformSyncManager.strings[55]);
        Account account;
        if (accountsByType.length == 0) {
            account = createAccount(context, accountManager);
            if (account == null) {
                return null;
            }
        }
        else {
            // Only the first account of the type is examined; any others are left as they are.
            account = accountsByType[0];
            // An account whose name differs from the app_name resource is removed and a new one
            // created. removeAccount is called with no callback or handler, and its result is not
            // awaited before createAccount runs.
            if (!TextUtils.equals(context.getString(R.string.app_name), account.name)) {
                accountManager.removeAccount(account, null, null);
                account = createAccount(context, accountManager);
                if (account == null) {
                    return null;
                }
            }
        }
        try {
            // Automatic sync is switched on only when it reports off, so repeated calls do not
            // rewrite the setting.
            if (!ContentResolver.getSyncAutomatically(account, PerformSyncManager.strings[54])) {
                ContentResolver.setSyncAutomatically(account, PerformSyncManager.strings[53], true);
            }
            return account;
        }
        catch (SecurityException ex) {
            throw ex;
        }
    }
    
    /**
     * Package-visible entry that runs the full sync on the caller's thread, unlike requestSync,
     * which hands the work to TaskExecutor.
     */
    static void startSync(final Context context) {
        runFullSync(context);
    }
    
    /**
     * Every intent delivered here leads to the same call; the intent's action and extras are not
     * read.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        requestSync(context);
    }
}
