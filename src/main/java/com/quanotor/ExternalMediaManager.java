/*
 * Service that, on each start, reads the external storage state, matches it against table strings
 * and moves two shared App flags, externalStorageUsable and appPaused, through one of three
 * transitions, then reports the state to GoogleDriveService. Two transitions clear the usable flag
 * and reinitialize App; the third sets both flags without reinitializing. Each transition checks
 * the flags first, so repeating the same transition changes nothing and does not log.
 */
package com.quanotor;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.quanotor.gdrive.GoogleDriveService;

public class ExternalMediaManager extends Service {

    private static final String[] lookupStrings;

    static {
        String[] strings = new String[5];
        String encoded = "";
        int state = -1;
        int index = 0;
        // The default state fills index 0, states 0 to 2 fill indexes 1 to 3, and state 3 fills
        // index 4 and publishes the table.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; ++i) {
                char c = chars[i];
                int key = 0;
                switch (i % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 117;
                        break;
                }
                chars[i] = (char) (c ^ key);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    encoded = "";
                    state = 1;
                    index = 2;
                    continue;
                case 1:
                    strings[index] = decoded;
                    encoded = "";
                    state = 2;
                    index = 3;
                    continue;
                case 2:
                    strings[index] = decoded;
                    encoded = "";
                    state = 3;
                    index = 4;
                    continue;
                case 3:
                    strings[index] = decoded;
                    lookupStrings = strings;
                    break;
                default:
                    strings[index] = decoded;
                    encoded = "";
                    state = 0;
                    index = 1;
                    continue;
            }
            break;
        }
    }

    /**
     * Runs when either flag is set, clears both and reinitializes App. Synchronized so concurrent
     * starts on this instance do not interleave flag writes.
     */
    private synchronized void stopMediaSync() {
        if (App.externalStorageUsable || App.appPaused) {
            App.externalStorageUsable = false;
            App.appPaused = false;
            Log.i(lookupStrings[0]);
            App.initialize(this);
        }
    }

    /**
     * Only sets the flags and logs the current state; App is not reinitialized here.
     */
    private synchronized void startMediaSync() {
        if (!App.externalStorageUsable) {
            App.externalStorageUsable = true;
            App.appPaused = true;
            Log.i(lookupStrings[4] + Environment.getExternalStorageState());
        }
    }

    /**
     * Target is usable false, paused true; it is skipped when the flags are already there.
     */
    private synchronized void startReadOnlySync() {
        if (App.externalStorageUsable || !App.appPaused) {
            App.externalStorageUsable = false;
            App.appPaused = true;
            Log.i(lookupStrings[1]);
            App.initialize(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind, so the service runs only through startService, as the
        // receiver does.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Snapshot of App.debugFlag that chooses between the paths below.
        int n = App.debugFlag;
        String str = Environment.getExternalStorageState();
        if (str.equals(lookupStrings[3])) {
            stopMediaSync();
            MediaUtils.resetState();
            // With the flag at zero, this state ends the call here after notifying the drive
            // service.
            if (n == 0) {
                GoogleDriveService.onStorageStateChanged(str);
                // 2 is START_NOT_STICKY, so the system does not recreate the service after killing
                // it until the next start.
                return 2;
            }
        }
        // A state that matched the earlier check with a nonzero flag also reaches here; unless it
        // also matches this entry, the else calls startMediaSync and sets both flags back to true.
        if (str.equals(lookupStrings[2])) {
            startReadOnlySync();
            MediaUtils.resetState();
            // With a nonzero flag, the read-only transition is followed at once by startMediaSync,
            // leaving both flags true.
            if (n != 0)
                startMediaSync();
        } else
            startMediaSync();
        GoogleDriveService.onStorageStateChanged(str);
        return 2;
    }
}
