/*
 * SQLite open helper at schema version 2 that recovers from failures while opening. A
 * corrupt-database exception, certain SQLite exceptions recognised by text in their message, or a
 * stack overflow whose trace contains a given method name make it delete the database file and its
 * journal and open once more. Deletion closes the helper first, under the object's lock. Creation
 * runs three statements; an upgrade from version 1 runs two migration statements, and downgrades
 * or other upgrades rebuild through onCreate.
 */
package com.quanotor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvedor.util.Log;

import java.io.File;

class RecoveringDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Fixed strings looked up by index below: the database name, SQL statements, log messages,
     * exception text patterns and a method name to look for in stack traces.
     */
    private static final String[] strings = new String[]{
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern())};
    private final Context context;

    RecoveringDatabaseHelper(Context context) {
        // 2 is the schema version: opening a file at version 1 calls onUpgrade, and one at a
        // higher version calls onDowngrade.
        super(context, strings[14], null, 2);
        this.context = context;
    }

    private File getJournalFile() {
        File dbFile = getDatabaseFile();
        // The journal sits in the same directory as the database, named after it with a fixed
        // suffix appended.
        return new File(dbFile.getParent(), dbFile.getName() + strings[5]);
    }

    private File getDatabaseFile() {
        return this.context.getDatabasePath(strings[19]);
    }

    /**
     * Returns whether the main file was deleted; the journal's result is ignored. Any open
     * database is closed first, while the lock is held, so the files are released before they are
     * removed.
     */
    boolean deleteDatabaseFiles() {
        boolean now;
        synchronized (this) {
            close();
            Log.i(strings[16]);
            boolean deleted = getDatabaseFile().delete();
            getJournalFile().delete();
            Log.logInfoFormatted(strings[15], null, new Object[]{Boolean.valueOf(deleted)});
            now = deleted;
        }
        return now;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase result;
        int debugFlag = App.debugFlag;
        // Each recovery path retries once through super; if the retry fails, that failure goes to
        // the caller.
        try {
            result = super.getReadableDatabase();
        } catch (SQLiteDatabaseCorruptException e) {
            Log.w(strings[10]);
            deleteDatabaseFiles();
            result = super.getReadableDatabase();
        } catch (SQLiteException e2) {
            String exceptionStr = e2.toString();
            // Other SQLite errors are sorted by their text: one pattern means delete and retry,
            // another falls back to getWritableDatabase, and anything else is rethrown.
            if (exceptionStr.contains(strings[6])) {
                Log.w(strings[11]);
                deleteDatabaseFiles();
                result = super.getReadableDatabase();
            } else if (exceptionStr.contains(strings[12])) {
                Log.w(strings[9]);
                // Uses this class's own writable path, so its recovery rules apply as well.
                result = getWritableDatabase();
            } else {
                throw e2;
            }
        } catch (StackOverflowError e3) {
            Log.w(strings[13]);
            StackTraceElement[] stackTrace = e3.getStackTrace();
            int length = stackTrace.length;
            int i = 0;
            while (i < length) {
                if (stackTrace[i].getMethodName().equals(strings[8])) {
                    Log.w(strings[7]);
                    deleteDatabaseFiles();
                    return super.getReadableDatabase();
                }
                i++;
                // With App.debugFlag nonzero the scan stops after the first frame.
                if (debugFlag != 0) {
                    break;
                }
            }
            throw e3;
        }
        return result;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase result;
        int debugFlag = App.debugFlag;
        try {
            result = super.getWritableDatabase();
        } catch (SQLiteDatabaseCorruptException e) {
            Log.w(strings[21]);
            deleteDatabaseFiles();
            result = super.getWritableDatabase();
        } catch (SQLiteException e2) {
            String exceptionStr = e2.toString();
            // Unlike the readable path, only one message pattern is recovered here, and there is
            // no fallback to another open mode.
            if (exceptionStr.contains(strings[25])) {
                Log.w(strings[20]);
                deleteDatabaseFiles();
                result = super.getWritableDatabase();
            } else {
                throw e2;
            }
        } catch (StackOverflowError e3) {
            Log.w(strings[22]);
            StackTraceElement[] stackTrace = e3.getStackTrace();
            int length = stackTrace.length;
            int i = 0;
            while (i < length) {
                if (stackTrace[i].getMethodName().equals(strings[24])) {
                    Log.w(strings[23]);
                    deleteDatabaseFiles();
                    return super.getWritableDatabase();
                }
                i++;
                if (debugFlag != 0) {
                    break;
                }
            }
            throw e3;
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three statements run in this order on a new database; onDowngrade and some upgrade
        // paths also run them on an existing one.
        db.execSQL(strings[27]);
        db.execSQL(strings[28]);
        db.execSQL(strings[26]);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs the old and new versions, then rebuilds through onCreate.
        Log.i(new StringBuilder().append(strings[17]).append(oldVersion).append(strings[18]).append(newVersion).toString());
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int upgradeVersion) {
        Log.i(new StringBuilder().append(strings[0]).append(oldVersion).append(strings[3]).append(upgradeVersion).toString());
        // From version 1, two statements migrate to version 2, and with App.debugFlag at zero the
        // method ends there. Any other old version, or a nonzero flag, logs an error and runs
        // onCreate.
        switch (oldVersion) {
            case 1:
                db.execSQL(strings[1]);
                db.execSQL(strings[2]);
                if (App.debugFlag == 0) {
                    return;
                }
        }
        Log.e(strings[4]);
        onCreate(db);
    }
}
