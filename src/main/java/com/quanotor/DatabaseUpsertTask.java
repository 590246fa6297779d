/*
 * Writes one row of per-key flags into the chat database as an update-or-insert, done under a lock
 * on the database helper. The constructor captures the store, the key and a LabeledFlags entry.
 * run builds the column values, tries an update matching the key and the entry name, and inserts
 * only when no row matched.
 */
package com.quanotor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class DatabaseUpsertTask implements Runnable
{
    // Decodes the obfuscated string constants.
    static
    {
        // Decoded once at class load: each character is XOR-ed with one of five keys cycling by
        // position mod 5, then passed through ApplyYou.
        String encoded[] = { "", "", "", "", "", "", "" };
        String decoded[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            for (int j = 0; ac.length > j; j++)
            {
                char c = ac[j];
                int key;
                switch (j % 5)
                {
                case 0:
                    key = 24;
                    break;

                case 1:
                    key = 27;
                    break;

                case 2:
                    key = 68;
                    break;

                case 3:
                    key = 25;
                    break;

                default:
                    key = 53;
                    break;
                }
                ac[j] = (char)(key ^ c);
            }
            decoded[n] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = decoded;
    }

    DatabaseUpsertTask(ChatDatabase chatdatabase, String s, LabeledFlags labeledflag)
    {
        store = chatdatabase;
        key = s;
        entry = labeledflag;
    }

    @Override
    public void run()
    {
        // Locking the helper makes the update and the possible insert one step for tasks that
        // share this helper, so two such tasks cannot both see zero rows and both insert.
        synchronized (ChatDatabase.getDbHelper(store))
        {
            SQLiteDatabase sqldatabase = ChatDatabase.getDbHelper(store).getWritableDatabase();
            // Sized for the four columns put below.
            ContentValues contentvalues = new ContentValues(4);
            contentvalues.put(strings[1], key);
            String s = strings[0];
            String s2;
            int i;
            // A known entry stores an empty string in this column in place of its name, while the
            // where-arguments below still use entry.name.
            if (entry.isKnown())
                s2 = "";
            else
                s2 = entry.name;
            contentvalues.put(s, s2);
            // Booleans are stored as 1 or 0; enabled true gives 1, hidden true gives 1.
            contentvalues.put(strings[3], Integer.valueOf(entry.enabled ? 1 : 0));
            contentvalues.put(strings[4], Integer.valueOf(!entry.hidden ? 0 : 1));
            String as[] = new String[2];
            as[0] = key;
            as[1] = entry.name;
            // update returns how many rows matched key and name; every matching row is updated.
            i = sqldatabase.update(strings[2], contentvalues, strings[5], as);
            // Zero means no row existed, so the same values are inserted as a new row.
            if (i == 0)
            {
                sqldatabase.insert(strings[6], null, contentvalues);
            }
        }
    }

    final ChatDatabase store;
    final String key;
    final LabeledFlags entry;
    private static final String strings[];
}
