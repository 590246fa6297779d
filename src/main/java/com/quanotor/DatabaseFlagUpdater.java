/*
 * Sets one boolean column on every row of one ChatDatabase table, holding the helper's lock object
 * while it writes. The table and column names come from a two-element array filled once in the
 * static block.
 */
package com.quanotor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class DatabaseFlagUpdater implements Runnable {
    /**
     * Index 0 holds the table name passed to update and index 1 the column name.
     */
    private static final String[] tag;
    final ChatDatabase helper;
    final boolean enabled;

    static {
        String[] values = new String[2];
        String text = "";
        int stage = -1;
        String[] result = values;
        int index = 0;
        // Runs twice: the first pass, at stage -1, fills index 0 and moves to stage 0; the second
        // fills index 1, assigns the array to tag and breaks out.
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            // Each char is XOR'd with one of five keys chosen by position modulo 5, then the
            // string is interned and passed through ApplyYou.
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            text = new String(chars).intern();
            text = jo.yousef.whatsapp.yo.ApplyYou(text);
            switch (stage) {
                case 0:
                    values[index] = text;
                    tag = result;
                    break;
                default:
                    values[index] = text;
                    index = 1;
                    values = result;
                    text = "";
                    stage = 0;
                    continue;
            }
            break;
        }
    }

    DatabaseFlagUpdater(ChatDatabase chatDatabase, boolean z) {
        this.helper = chatDatabase;
        this.enabled = z;
    }

    public void run() {
        // Locks the object returned by getLock, the same object DatabaseFlagWriter locks, so these
        // writes through one helper do not interleave.
        synchronized (ChatDatabase.getLock(this.helper)) {
            SQLiteDatabase writableDatabase = ChatDatabase.getLock(this.helper).getWritableDatabase();
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(tag[1], Boolean.valueOf(this.enabled));
            // A null where clause and null arguments make update apply to all rows of the table.
            writableDatabase.update(tag[0], contentValues, null, null);
        }
    }
}
