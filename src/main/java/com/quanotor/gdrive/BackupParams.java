/*
 * Holds the options and handles for one backup or restore run, and converts them to and from an
 * Android Bundle so the plain values can move between components. fromBundle reads only the file
 * id, size, timestamp and two flags, leaving the drive files, cache and session null. toBundle
 * writes the id, timestamp and flags but no size or handles. Bundle keys and log text come from
 * the static string table.
 */
package com.quanotor.gdrive;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class BackupParams {

    private static final String[] strings;

    /**
     * The timestamp value is -1 when it is read from a Bundle that lacks its key.
     */
    final long timestamp;

    final boolean overwrite;

    final boolean resumable;

    @Nullable
    final DriveFile backupFile;

    @Nullable
    final DriveFile restoreFile;

    @Nullable
    final DriveFileCache metadata;

    @Nullable
    final BackupSession account;

    /**
     * The size in bytes is -1 when it is read from a Bundle that lacks its key; it is never
     * written by toBundle.
     */
    final long sizeBytes;

    @Nullable
    final String fileId;

    static {
        final String[] strings1 = new String[13];
        for (int slot = 0; slot < strings1.length; slot++) {
            final char[] charArray = "".toCharArray();
            for (int length = charArray.length, i = 0; length > i; ++i) {
                final char c = charArray[i];
                int n2;
                switch (i % 5) {
                    case 0: {
                        n2 = 110;
                        break;
                    }
                    case 1: {
                        n2 = 47;
                        break;
                    }
                    case 2: {
                        n2 = 55;
                        break;
                    }
                    case 3: {
                        n2 = 49;
                        break;
                    }
                    default: {
                        n2 = 111;
                        break;
                    }
                }
                charArray[i] = (char) (c ^ n2);
            }
            strings1[slot] = yo.ApplyYou(new String(charArray).intern());
        }
        strings = strings1;
    }

    /**
     * Stores each argument unchanged in the order id, backup file, restore file, cache, session,
     * size, timestamp, overwrite, resumable, so the size comes before the timestamp.
     */
    public BackupParams(@Nullable final String value, @Nullable final DriveFile o, @Nullable final DriveFile o2, @Nullable final DriveFileCache o3, @Nullable final BackupSession o4, final long n, final long n2, final boolean b,
            final boolean b2) {
        fileId = value;
        backupFile = o;
        restoreFile = o2;
        metadata = o3;
        account = o4;
        sizeBytes = n;
        timestamp = n2;
        overwrite = b;
        resumable = b2;
    }

    public static BackupParams fromBundle(@NonNull final Bundle bundle) {
        try {
            // A Bundle without the required key is rejected with IllegalStateException before
            // anything is read; the catch only rethrows it, so callers see the same exception.
            if (!bundle.containsKey(BackupParams.strings[5])) {
                throw new IllegalStateException(BackupParams.strings[12]);
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
        final String string = bundle.getString(BackupParams.strings[9]);
        // Missing long values default to -1 and missing booleans to false. Object handles are not
        // stored in Bundles, so all four come back null.
        final BackupParams backupParams = new BackupParams(string, null, null, null, null, bundle.getLong(BackupParams.strings[7], -1L), bundle.getLong(BackupParams.strings[6], -1L), bundle.getBoolean(BackupParams.strings[10]), bundle.getBoolean(BackupParams.strings[8]));
        Log.i(BackupParams.strings[11] + backupParams);
        return backupParams;
    }

    /**
     * Writes only the id, the timestamp and both flags; sizeBytes and the object handles are left
     * out.
     */
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString(BackupParams.strings[3], fileId);
        bundle.putLong(BackupParams.strings[4], timestamp);
        bundle.putBoolean(BackupParams.strings[1], overwrite);
        bundle.putBoolean(BackupParams.strings[2], resumable);
        return bundle;
    }

    @Override
    public String toString() {
        // Formats the id, both drive files, the two flags and the timestamp with the format string
        // from the table; sizeBytes, metadata and account are not shown.
        return String.format(BackupParams.strings[0], fileId, backupFile, restoreFile, overwrite, resumable, timestamp);
    }
}
