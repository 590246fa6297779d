package com.quanotor;

import android.os.PowerManager;

import com.lanvedor.util.Log;
import com.quanotor.contact.ContactLoadResult;
import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

final class ContactSyncWakeLockTask implements Runnable {
    private static final String[] strings;
    final SyncMode request;

    ContactSyncWakeLockTask(SyncMode request) {
        this.request = request;
    }

    public void run() {
        PowerManager pm = (PowerManager) App.instance.getSystemService(strings[3]);
        PowerManager.WakeLock wakeLock = null;
        if (pm != null) {
            wakeLock = pm.newWakeLock(1, strings[5]);
        }
        boolean failed = false;
        try {
            try {
                if (wakeLock != null) {
                    wakeLock.acquire();
                    Log.i(strings[4]);
                }
                ContactLoadResult result = ContactSyncManager.syncIfIdle(App.instance, request);
                if (result.isSuccess()) {
                    App.components.setSyncSucceeded(true);
                    App.instance.setCachedTimestamp(System.currentTimeMillis());
                    if (App.debugFlag != 0 && result.isFailure()) {
                        App.components.setSyncFailed(true);
                    }
                } else if (result.isFailure()) {
                    App.components.setSyncFailed(true);
                }
            } catch (Exception e) {
                Log.logErrorWithCause(strings[0], e);
                failed = true;
            }
        } catch (Throwable throwable) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                Log.i(strings[1]);
            }
            throw throwable;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            Log.i(failed ? strings[2] : strings[6]);
        }
    }

    static {
        String[] arrayOfString = new String[7];
        String str;
        char[] chars;
        int k;
        char ch;

        int i = -1;
        String[] strs = arrayOfString;
        int j = 0;
        str = "";
        decode:
        while (true) {
            chars = str.toCharArray();
            k = chars.length;
            for (int m = 0; k > m; m++) {
                ch = chars[m];
                switch (m % 5) {
                    case 0:
                        chars[m] = (char) (ch ^ 0x4e);
                        break;
                    case 1:
                        chars[m] = (char) (ch ^ 0x76);
                        break;
                    case 2:
                        chars[m] = (char) (ch ^ 0x26);
                        break;
                    case 3:
                        chars[m] = (char) (ch ^ 0x58);
                        break;
                    default:
                        chars[m] = (char) (ch ^ 0x49);
                        break;
                }
            }
            str = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (i) {
                default:
                    strs[j] = str;
                    str = "";
                    j = 1;
                    i = 0;
                    break;
                case 0:
                    strs[j] = str;
                    str = "";
                    i = 1;
                    j = 2;
                    break;
                case 1:
                    strs[j] = str;
                    str = "";
                    i = 2;
                    j = 3;
                    break;
                case 2:
                    strs[j] = str;
                    str = "";
                    i = 3;
                    j = 4;
                    break;
                case 3:
                    strs[j] = str;
                    i = 4;
                    j = 5;
                    str = "";
                    break;
                case 4:
                    strs[j] = str;
                    j = 6;
                    str = "";
                    i = 5;
                    break;
                case 5:
                    strs[j] = str;
                    strings = strs;
                    break decode;
            }
        }
    }
}
