/*
 * Runnable that stores a timestamp for one key in the chat database. While holding the helper's
 * lock, it checks the in-memory cache, updates the matching row, and inserts a row if none
 * matched. Afterwards it notifies listeners with the key and the result of lookup. Table and
 * column names come from a five-entry array built when the class loads. Corruption is reported to
 * the owner and turned into an AssertionError.
 */
package com.quanotor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.lanvedor.util.Log;

class DatabaseUpdateRunnable implements Runnable {
    final ChatDatabase owner;
    final String key;
    final long timestamp;

    /**
     * As used in run: index 0 is the where clause, 1 the timestamp column, 2 the key column, 3 the
     * table for updates and 4 the table for inserts.
     */
    private static final String[] columns;

    static {
        String[] columnList = new String[5];
        StringBuilder builder = new StringBuilder();
        String label = "";

        // idx starts at -1 and is incremented before each store, so the five passes fill indices 0
        // to 4.
        for (int idx = -1; 4 > idx; ) {
            builder.append(label).append("");
            char[] chars = builder.toString().toCharArray();

            int limit = chars.length;
            // Each character is XORed with a key picked by its position modulo 5 (37, 85, 95, 30,
            // 122), then the string is interned and passed through ApplyYou.
            for (int i = 0; limit > i; ++i) {
                char nextChar = chars[i];
                int mask;

                switch (i % 5) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    default:
                        mask = 122;
                }

                chars[i] = (char) (mask ^ nextChar);
            }

            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            builder.delete(0, builder.length());
            ++idx;
            columnList[idx] = decoded;
            label = "";
        }

        columns = columnList;
    }

    DatabaseUpdateRunnable(ChatDatabase chatDatabase, String contactKey, long ts) {
        owner = chatDatabase;
        key = contactKey;
        timestamp = ts;
    }

    @Override
    public void run() {
        // Locking on the helper keeps this read, update and insert sequence from interleaving with
        // other code that locks the same helper.
        synchronized (ChatDatabase.getHelper(owner)) {
            try {
                Object obj = ChatDatabase.getCache(owner).get(key);

                // Keys missing from the cache cause no write, but the notification at the end
                // still runs.
                if (obj != null) {
                    SQLiteDatabase db = ChatDatabase.getHelper(owner).getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(columns[1], Long.valueOf(timestamp));
                    String[] whereArgs = new String[]{key};
                    int updated = db.update(columns[3], values, columns[0], whereArgs);

                    // Zero updated rows means no row exists yet, so the same values plus the key
                    // column are inserted as a new row.
                    if (updated == 0) {
                        try {
                            values.put(columns[2], key);
                            db.insert(columns[4], null, values);
                        } catch (SQLiteDatabaseCorruptException e) {
                            throw e;
                        }
                    }
                }
            } catch (SQLiteDatabaseCorruptException e) {
                // Corruption is logged and reported to the owner, then rethrown as an
                // AssertionError so the task fails instead of continuing.
                Log.logErrorException(e);
                owner.reportCorruption();
                throw new AssertionError(e);
            } catch (RuntimeException | Error e) {
                Log.logErrorException((Throwable) e);
                throw e;
            }
        }

        // This runs after the lock is released, whether or not a row was written.
        ChatDatabase.getNotifier(owner).notifyChanged(key, owner.lookup(key));
    }
}
