/*
 * Scans the backup's key map for a payload whose type is 500 or above and then runs one of two
 * callbacks. onLargeEntry runs after the type of the first such entry is logged; otherwise
 * onNoLargeEntry runs. Either callback may be null and is then skipped. At most one callback runs
 * per call to run.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.Collection;

class LargeEntryChecker implements Runnable {


    final DatabaseBackup store;
    final Runnable onLargeEntry;
    final Runnable onNoLargeEntry;

    private static final String logPrefix;

    static {
        // XOR-decodes the stored log prefix
        char[] chars = "".toCharArray();

        for (int i = 0, length = chars.length; length > i; i++) {

            char c = chars[i];

            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 94;
                    break;
            }

            chars[i] = (char) (c ^ key);
        }
        logPrefix = jo.yousef.whatsapp.yo.ApplyYou( new String(chars).intern());

    }

    LargeEntryChecker(DatabaseBackup databaseBackup, Runnable runnable, Runnable runnable2) {
        this.store = databaseBackup;
        this.onLargeEntry = runnable;
        this.onNoLargeEntry = runnable2;
    }

    public void run() {
        boolean stop = Contact.flag;
        // Values are visited in the map's own iteration order. With an empty map the loop body
        // never runs and onNoLargeEntry is chosen.
        for (BinaryPayload e : (Collection<BinaryPayload>) DatabaseBackup.getKeyMap(store).values()) {
            // The threshold is inclusive: a type of exactly 500 counts as large.
            if (e.type >= 500) {
                Log.w(logPrefix + e.type);
                if (onLargeEntry != null) {
                    onLargeEntry.run();
                }
                // Returning here keeps onNoLargeEntry from also running.
                return;
            }
            if (stop) {
                break;
            }
        }

        if (onNoLargeEntry != null) {
            onNoLargeEntry.run();
        }
    }
}
