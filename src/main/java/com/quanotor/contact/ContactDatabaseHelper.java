/*
 * Wraps a SQLite database opened through SQLiteOpenHelper at schema version 7, taking all SQL,
 * names and log text from a string table decoded when the class loads. Opening is retried once
 * after deleteDatabase removes the main, WAL and SHM files, when the first open fails with
 * corruption, with certain SQLiteException messages, or with a stack overflow whose trace holds a
 * given method name. onCreate, onUpgrade and onDowngrade build or migrate the schema, and
 * onUpgrade runs its steps in a chain of fall-through cases. copyDatabaseTo and deleteDatabase
 * both close the helper under the instance lock, so the next getReadableDatabase or
 * getWritableDatabase call reopens it.
 */
package com.quanotor.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Pair;

import com.lanvedor.util.Log;
import com.lanvedor.util.SdkVersions;
import com.quanotor.DialogToastActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;

import jo.yousef.whatsapp.yo;

class ContactDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used only by getDatabaseFile to resolve the on-disk path.
     */
    private final Context context;
    /**
     * Looked up by fixed index throughout the class; it is filled once in the static block and not
     * changed after that.
     */
    private static final String[] strings;

    // Encoded literals, decoded once when the class is loaded
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, in the cycle 36, 55, 61,
     * 122, 57; for example, the character at index 7 uses 7 % 5 = 2, so its key is 61. The result
     * is interned and passed through yo.ApplyYou.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Read once on entry; in the stack-overflow scan below, a true value stops the loop after
        // the first frame.
        boolean dualWriteEnabled = ContactProvider.dualWriteEnabled;
        try {
            // Each recovery branch below deletes the files and calls super once more without a
            // guard, so a second failure reaches the caller unchanged.
            return super.getWritableDatabase();
        }
        catch(SQLiteDatabaseCorruptException e) {
            Log.w(strings[47]);
            // With the file gone, the reopen finds no stored version, so SQLiteOpenHelper runs
            // onCreate on a fresh database.
            deleteDatabase();
            return super.getWritableDatabase();
        }
        catch(SQLiteException e) {
            try {
                // Matches a substring of toString(), which includes both the exception class name
                // and its message; any other SQLiteException is rethrown at the end of this
                // branch.
                if(e.toString().contains(strings[44])) {
                    Log.w(strings[45]);
                    deleteDatabase();
                    return super.getWritableDatabase();
                }
            }
            catch(SQLiteDatabaseCorruptException e1) {
                throw e1;
            }
            throw e;
        }
        catch(StackOverflowError e) {
            Log.w(strings[49]);
            // Scans the frames from the top for one whose method name equals strings[48]; if none
            // matches, the original error is rethrown.
            StackTraceElement[] stackTrace = e.getStackTrace();
            int length = stackTrace.length;
            int index = 0;
            while(index < length) {
                StackTraceElement stackTraceElement = stackTrace[index];
                try {
                    if(stackTraceElement.getMethodName().equals(strings[48])) {
                        Log.w(strings[46]);
                        deleteDatabase();
                        return super.getWritableDatabase();
                    }
                }
                catch(SQLiteDatabaseCorruptException e1) {
                    throw e1;
                }
                ++index;
                if(dualWriteEnabled) {
                    break;
                }
            }
            throw e;
        }
    }

    public ContactDatabaseHelper(Context context) {
        // SQLiteOpenHelper compares version 7 with the stored version on first open to choose
        // between onCreate, onUpgrade and onDowngrade.
        super(context, ContactDatabaseHelper.strings[51], null, 7);
        try {
            // Covers API 16 and above; onOpen enables WAL for API levels 11 to 15, and both paths
            // are skipped when SdkVersions.isApi15() is true.
            if(Build.VERSION.SDK_INT >= 16 && !SdkVersions.isApi15()) {
                this.setWriteAheadLoggingEnabled(true);
            }
        }
        catch(SQLiteDatabaseCorruptException e) {
            throw e;
        }
        this.context = context;
    }

    /**
     * Copies only the main database file; the WAL and SHM companions are not copied. The helper is
     * closed first, so its connection is released before the file is read.
     */
    void copyDatabaseTo(File target) {
        FileChannel source = null;
        FileChannel destination = null;
        synchronized(this) {
            try {
                this.close();
                FileInputStream fileInputStream = new FileInputStream(this.getDatabaseFile());
                source = fileInputStream.getChannel();
                if(!target.exists()) {
                    // Log.checkCondition receives the result of createNewFile. An existing target
                    // is truncated by the FileOutputStream constructor.
                    Log.checkCondition(target.createNewFile());
                }
                destination = new FileOutputStream(target).getChannel();
                // Transfers source.size() bytes starting at position 0 of the source channel.
                destination.transferFrom(source, 0L, source.size());
            }
            catch(FileNotFoundException fileNotFoundException) {
                // Both failure kinds are only logged, so the method returns normally whether or
                // not the copy finished.
                Log.logErrorWithCause(ContactDatabaseHelper.strings[42], fileNotFoundException);
            }
            catch(IOException ioException) {
                Log.logErrorWithCause(ContactDatabaseHelper.strings[43], ioException);
            }
            finally {
                // Each channel is closed on its own and close errors are ignored, so a failure
                // closing the source does not stop the destination from being closed.
                if(source != null) {
                    try {
                        source.close();
                    }
                    catch(IOException ignored) {
                    }
                    catch(SQLiteDatabaseCorruptException corruptException) {
                        throw corruptException;
                    }
                }
                if(destination != null) {
                    try {
                        destination.close();
                    }
                    catch(IOException ignored) {
                    }
                    catch(SQLiteDatabaseCorruptException corruptException) {
                        throw corruptException;
                    }
                }
            }
        }
    }

    /**
     * Holds the same monitor as copyDatabaseTo, so a copy and a delete never overlap. The return
     * value reflects only the main file; the results of the WAL and SHM deletions are discarded.
     */
    boolean deleteDatabase() {
        boolean deleted;
        boolean dualWriteEnabled = ContactProvider.dualWriteEnabled;
        synchronized(this) {
            this.close();
            Log.i(ContactDatabaseHelper.strings[19]);
            deleted = this.getDatabaseFile().delete();
            this.getWalFile().delete();
            this.getShmFile().delete();
            Log.i(ContactDatabaseHelper.strings[18] + deleted + "");
        }
        // When the flag is set, each call flips DialogToastActivity.flagEnabled, so two deletions
        // in a row bring it back to its starting value.
        if(dualWriteEnabled) {
            boolean z = !DialogToastActivity.flagEnabled;
            try {
                DialogToastActivity.flagEnabled = z;
            }
            catch(SQLiteDatabaseCorruptException e) {
                throw e;
            }
        }
        return deleted;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Follows the same recovery scheme as getWritableDatabase, with one extra SQLiteException
        // case.
        boolean dualWriteEnabled = ContactProvider.dualWriteEnabled;
        try {
            return super.getReadableDatabase();
        }
        catch(SQLiteDatabaseCorruptException e) {
            Log.w(ContactDatabaseHelper.strings[11]);
            this.deleteDatabase();
            return super.getReadableDatabase();
        }
        catch(SQLiteException e) {
            String s = e.toString();
            try {
                if(s.contains(ContactDatabaseHelper.strings[10])) {
                    Log.w(ContactDatabaseHelper.strings[16]);
                    this.deleteDatabase();
                    return super.getReadableDatabase();
                }
            }
            catch(SQLiteDatabaseCorruptException e1) {
                throw e1;
            }
            try {
                // This second message pattern falls back to getWritableDatabase, which applies its
                // own recovery; any other message is rethrown.
                if(s.contains(ContactDatabaseHelper.strings[13])) {
                    Log.w(ContactDatabaseHelper.strings[12]);
                    return this.getWritableDatabase();
                }
                throw e;
            }
            catch(SQLiteDatabaseCorruptException e1) {
                throw e1;
            }
        }
        catch(StackOverflowError e) {
            Log.w(ContactDatabaseHelper.strings[14]);
            StackTraceElement[] stackTrace = e.getStackTrace();
            int length = stackTrace.length;
            int index = 0;
            while(true) {
                if(index >= length) {
                    break;
                }
                StackTraceElement stackTraceElement = stackTrace[index];
                try {
                    if(stackTraceElement.getMethodName().equals(ContactDatabaseHelper.strings[17])) {
                        Log.w(ContactDatabaseHelper.strings[15]);
                        this.deleteDatabase();
                        return super.getReadableDatabase();
                    }
                }
                catch(SQLiteDatabaseCorruptException e1) {
                    throw e1;
                }
                ++index;
                // When dualWriteEnabled is false the scan covers every frame; when it is true,
                // only the top frame is checked.
                if(!dualWriteEnabled) {
                    continue;
                }
                break;
            }
            throw e;
        }
    }

    /**
     * For each row returned by query strings[6], inserts a row into table strings[0] that copies
     * the row's columns 0 and 1 and adds two fixed values: strings[7] and a timestamp taken once
     * before the loop, so every inserted row gets the same time. The ContentValues object is
     * reused, and each put overwrites the previous row's copied values.
     */
    private void insertRowsWithTimestamp(SQLiteDatabase database) {
        boolean dualWriteEnabled = ContactProvider.dualWriteEnabled;
        Log.i(ContactDatabaseHelper.strings[1]);
        Cursor cursor = database.rawQuery(ContactDatabaseHelper.strings[6], null);
        try {
            long currentTimeMillis = System.currentTimeMillis();
            ContentValues contentValues = new ContentValues();
            contentValues.put(ContactDatabaseHelper.strings[4], ContactDatabaseHelper.strings[7]);
            contentValues.put(ContactDatabaseHelper.strings[3], currentTimeMillis);
            do {
                if(!cursor.moveToNext()) {
                    break;
                }
                String first = cursor.getString(0);
                String second = cursor.getString(1);
                contentValues.put(ContactDatabaseHelper.strings[2], first);
                contentValues.put(ContactDatabaseHelper.strings[5], second);
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result
                // is ignored here.
                database.insert(ContactDatabaseHelper.strings[0], null, contentValues);
            }
            while(!dualWriteEnabled);
        }
        finally {
            cursor.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs these four statements in a fixed order and then createTables. onDowngrade and the
        // default upgrade case also call this method on an existing database.
        Log.i(ContactDatabaseHelper.strings[41]);
        database.execSQL(ContactDatabaseHelper.strings[38]);
        database.execSQL(ContactDatabaseHelper.strings[37]);
        database.execSQL(ContactDatabaseHelper.strings[40]);
        database.execSQL(ContactDatabaseHelper.strings[39]);
        this.createTables(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Replaces SQLiteOpenHelper's default downgrade behaviour, which throws; here the change
        // is logged and onCreate runs on the existing database.
        Log.w(ContactDatabaseHelper.strings[35] + oldVersion + ContactDatabaseHelper.strings[34] + newVersion);
        this.onCreate(database);
    }

    private File getDatabaseFile() {
        // The WAL and SHM paths are derived from this file by appending a suffix in the same
        // directory.
        return this.context.getDatabasePath(ContactDatabaseHelper.strings[36]);
    }

    private void createIndex(SQLiteDatabase database) {
        database.execSQL(ContactDatabaseHelper.strings[50]);
    }

    /**
     * Shared by onCreate and by the upgrade step from version 5; it runs two statements, then
     * createIndex.
     */
    private void createTables(SQLiteDatabase database) {
        Log.i(ContactDatabaseHelper.strings[20]);
        database.execSQL(ContactDatabaseHelper.strings[21]);
        database.execSQL(ContactDatabaseHelper.strings[22]);
        this.createIndex(database);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        try {
            super.onOpen(database);
            // Runs after the base onOpen and covers API levels 11 to 15, so WAL is enabled at open
            // time on platforms the constructor skips.
            if(Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 16 && !SdkVersions.isApi15()) {
                database.enableWriteAheadLogging();
            }
        }
        catch(SQLiteDatabaseCorruptException corruptException) {
            throw corruptException;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        boolean dualWriteEnabled = ContactProvider.dualWriteEnabled;
        // For example, an oldVersion of 4 runs strings[30], createTables and
        // insertRowsWithTimestamp, then stops at the break in case 5. An oldVersion of 6 runs only
        // the deduplication and createIndex. An oldVersion below 3 goes straight to default. When
        // dualWriteEnabled is true the breaks are skipped, so every later case runs, default
        // included.
        Log.i(ContactDatabaseHelper.strings[23] + oldVersion + ContactDatabaseHelper.strings[32] + newVersion);
        // Each step falls through to the next one
        switch(oldVersion) {
            case 3: {
                try {
                    database.execSQL(ContactDatabaseHelper.strings[27]);
                }
                catch(SQLiteDatabaseCorruptException corruptException) {
                    throw corruptException;
                }
            }
            case 4: {
                database.execSQL(ContactDatabaseHelper.strings[30]);
            }
            case 5: {
                this.createTables(database);
                this.insertRowsWithTimestamp(database);
                if(!dualWriteEnabled) {
                    break;
                }
            }
            case 6: {
                // Runs statement strings[25], then reads two columns of table strings[33]. Each
                // pair is kept in a set, which compares both components with equals.
                database.execSQL(ContactDatabaseHelper.strings[25]);
                Set<Pair<String, String>> seen = new HashSet<>();
                Cursor cursor = database.query(ContactDatabaseHelper.strings[33], new String[]{ContactDatabaseHelper.strings[29], ContactDatabaseHelper.strings[26]}, null, null, null, null, null);
                try {
                    do {
                        if(!cursor.moveToNext()) {
                            break;
                        }
                        String first = cursor.getString(0);
                        String second = cursor.getString(1);
                        // Remove rows whose pair of values was already seen
                        if(!seen.add(new Pair<>(first, second))) {
                            try {
                                database.delete(ContactDatabaseHelper.strings[24], ContactDatabaseHelper.strings[31], new String[]{first, second});
                            }
                            catch(SQLiteDatabaseCorruptException corruptException) {
                                throw corruptException;
                            }
                        }
                    }
                    while(!dualWriteEnabled);
                }
                finally {
                    cursor.close();
                }
                try {
                    // Runs only after the deduplication pass above has finished.
                    this.createIndex(database);
                    if(!dualWriteEnabled) {
                        break;
                    }
                }
                catch(SQLiteDatabaseCorruptException corruptException) {
                    throw corruptException;
                }
            }
            default: {
                // Reached from any oldVersion without its own case, or by fall-through when
                // dualWriteEnabled is true; it logs and reruns onCreate on the current database.
                Log.w(ContactDatabaseHelper.strings[28]);
                this.onCreate(database);
            }
        }
    }

    private File getShmFile() {
        File databaseFile = this.getDatabaseFile();
        // deleteDatabase removes this file alongside the main database; the name is the database
        // file name plus suffix strings[8].
        return new File(databaseFile.getParent(), databaseFile.getName() + ContactDatabaseHelper.strings[8]);
    }

    private File getWalFile() {
        File databaseFile = this.getDatabaseFile();
        // Like getShmFile, but uses suffix strings[9]; deleteDatabase also removes this file.
        return new File(databaseFile.getParent(), databaseFile.getName() + ContactDatabaseHelper.strings[9]);
    }

}
