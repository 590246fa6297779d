/*
 * Moves the app onto a newly saved account after a number change. When loadSavedMe finds a saved
 * account, run records its id as the pending number, logs it beside App.currentUser's id, stores
 * the formatted international number as the pending code and sends message 7 to ChangeNumber's
 * main handler. It then deletes the key and cache files and resets state through resetAfterChange.
 * With no saved account it logs a warning and deletes only the key file. Log texts come from the
 * table that the static initializer builds.
 */
package com.quanotor;

import com.lanvedor.util.Log;

final class ChangeNumberRunnable implements Runnable {
    private static final String strings[];

    // Decodes the obfuscated string table.
    static {
        // Three passes fill slots 0, 1 and 2 in turn. stage -1 writes slot 0, stage 0 writes slot
        // 1, and stage 1 writes slot 2 and then publishes the array. decoded and result name the
        // same array throughout.
        String decoded[] = new String[3];
        String encoded = "";
        int stage = -1;
        String result[] = decoded;
        int index = 0;
        while (true) {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // The key repeats every five characters, so positions 0 and 5 are XORed with the
                // same value.
                switch (pos % 5) {
                    case 0:
                        key = 13;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 89;
                        break;
                    case 3:
                        key = 67;
                        break;
                    default:
                        key = 66;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // Each decoded string is interned and passed through ApplyYou before it is stored.
            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    decoded = result;
                    encoded = "";
                    stage = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    strings = result;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    decoded = result;
                    stage = 0;
                    continue;
            }
            break;
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        App.Me currentUser = App.loadSavedMe();
        if (currentUser != null) {
            ChangeNumber.setPendingNumber(currentUser.jabber_id);
            Log.i(strings[1] + ChangeNumber.getPendingNumber() + strings[2] + App.currentUser.jabber_id);
            // The pending code is built from the saved account's country code and number, not from
            // its id.
            ChangeNumber.setPendingCode(VerifySms.formatInternational(currentUser.cc, currentUser.number));
            ChangeNumber.getMainHandler().sendEmptyMessage(7);
            IntegrityGuard.deleteKeyFile();
            App.deleteCacheFile();
            ChangeNumber.resetAfterChange(App.instance);
            if (App.debugFlag == 0) {
                return;
            }
        }
        Log.w(strings[0]);
        IntegrityGuard.deleteKeyFile();
    }
}
