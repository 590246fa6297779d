/*
 * Singleton SQLite helper over one table keyed by name, in websessions.db at schema version 1.
 * getAll reads rows by column position, so its indices 0 to 11 must follow the CREATE TABLE column
 * order. saveEntry inserts a row or wholly replaces one with the same name. storeLocation,
 * updateCount and updateTimestamp change columns of an existing row, while deleteEntry and clear
 * remove rows.
 */
package com.quanotor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the web sessions of LocationShareManager (ContactEntry: id, browser, place, state, last use) on disk.
 */
class PrefStore extends SQLiteOpenHelper {
    private static final String TABLE = "sessions";
    /**
     * Built from the application context, so the helper does not hold on to any activity passed
     * in.
     */
    private static PrefStore instance;

    private PrefStore(Context context) {
        super(context, "websessions.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two helpers on the same database
     * file.
     */
    static synchronized PrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The name primary key is what lets saveEntry's CONFLICT_REPLACE overwrite a session of
        // the same name.
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, host TEXT, email TEXT, address TEXT, phone TEXT, active INTEGER, count INTEGER, timestamp INTEGER, latitude REAL, longitude REAL, accuracy REAL, place TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    List<ContactEntry> getAll() {
        ArrayList<ContactEntry> entries = new ArrayList<ContactEntry>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Column 5 is stored as 0 or 1 and read back as a boolean.
                ContactEntry entry = new ContactEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5) != 0);
                entry.count = cursor.getLong(6);
                entry.timestamp = cursor.getLong(7);
                // The REAL columns 8 to 10 (latitude, longitude, accuracy) land in score, ratio
                // and weight, and column 11, place, lands in label.
                entry.score = cursor.getDouble(8);
                entry.ratio = cursor.getDouble(9);
                entry.weight = cursor.getDouble(10);
                entry.label = cursor.getString(11);
                entries.add(entry);
            }
        } finally {
            cursor.close();
        }
        return entries;
    }

    void saveEntry(String name, String host, String email, String address, String phone, boolean active) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("host", host);
        values.put("email", email);
        values.put("address", address);
        values.put("phone", phone);
        values.put("active", active ? 1 : 0);
        // Every save stores the current time in ms in count and 0 in timestamp.
        values.put("count", System.currentTimeMillis());
        values.put("timestamp", 0L);
        // A replace deletes the old row and inserts the new one, so the location columns, absent
        // from values, become null again.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void deleteEntry(String name) {
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    // where the session was started: its position and the locality found there
    void storeLocation(String name, double latitude, double longitude, double accuracy, String place) {
        ContentValues values = new ContentValues();
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("accuracy", accuracy);
        values.put("place", place);
        // Only rows with this name change; for an unknown name nothing is written and no row is
        // created.
        getWritableDatabase().update(TABLE, values, "name = ?", new String[]{name});
    }

    void updateCount(String name, long count) {
        update(name, "count", count);
    }

    void updateTimestamp(String name, long timestamp) {
        update(name, "timestamp", timestamp);
    }

    /**
     * Shared by updateCount and updateTimestamp; like storeLocation it never creates a missing
     * row.
     */
    private void update(String name, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update(TABLE, values, "name = ?", new String[]{name});
    }

    void clear() {
        // Deletes every row but keeps the table.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
