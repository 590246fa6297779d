/*
 * Sets one boolean column on the rows selected by a key, while holding the ChatDatabase lock. The
 * table, column, where clause and log prefix come from a four-element array built once in the
 * static block. An update that changes no rows is logged together with the key. A corrupt database
 * triggers handleCorruption and an AssertionError; other runtime exceptions and errors are logged
 * and rethrown unchanged.
 */
package com.quanotor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.lanvedor.util.Log;

class DatabaseFlagWriter implements Runnable {
    /**
     * Index 0 is the where clause, 1 the log prefix for a missed update, 2 the column and 3 the
     * table.
     */
    private static final String[] tag;
    final ChatDatabase helper;
    final boolean enabled;
    /**
     * Bound as the only selection argument of the update, so the where clause in tag[0] must take
     * exactly one argument.
     */
    final String key;

    static {
        String[] values = new String[4];
        String text = "";
        int stage = -1;
        String[] result = values;
        int index = 0;
        // Four passes, one per stage from -1 to 2, each filling the next index; the last pass
        // assigns the array to tag and breaks out.
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            // Same position-modulo-5 XOR as the other static blocks but with its own keys, e.g.
            // position 3 uses 84, followed by intern and ApplyYou.
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[pos] = (char) (mask ^ c);
            }
            text = new String(chars).intern();
            text = jo.yousef.whatsapp.yo.ApplyYou(text);
            switch (stage) {
                case 0:
                    values[index] = text;
                    text = "";
                    index = 2;
                    values = result;
                    stage = 1;
                    continue;
                case 1:
                    values[index] = text;
                    index = 3;
                    values = result;
                    text = "";
                    stage = 2;
                    continue;
                case 2:
                    values[index] = text;
                    tag = result;
                    break;
                default:
                    values[index] = text;
                    text = "";
                    index = 1;
                    values = result;
                    stage = 0;
                    continue;
            }
            break;
        }
    }

    DatabaseFlagWriter(ChatDatabase chatDatabase, boolean newValue, String key) {
        this.helper = chatDatabase;
        this.enabled = newValue;
        this.key = key;
    }

    public void run() {
        synchronized (ChatDatabase.getLock(this.helper)) {
            try {
                SQLiteDatabase writableDatabase = ChatDatabase.getLock(this.helper).getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(tag[2], Boolean.valueOf(this.enabled));
                // update returns the number of changed rows; zero means no row matched the key,
                // which is logged but not treated as a failure.
                if (writableDatabase.update(tag[3], contentValues, tag[0], new String[]{this.key}) == 0) {
                    Log.e(tag[1] + this.key);
                }
            } catch (SQLiteDatabaseCorruptException e) {
                Log.logErrorException(e);
                this.helper.handleCorruption();
                throw new AssertionError(e);
            } catch (RuntimeException e) {
                Log.logErrorException(e);
                throw e;
            } catch (Error e) {
                Log.logErrorException(e);
                throw e;
            }
        }
    }
}
