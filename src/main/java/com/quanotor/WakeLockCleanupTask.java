package com.quanotor;

import android.os.PowerManager;

import com.lanvedor.util.Log;

import java.io.File;

class WakeLockCleanupTask implements Runnable {

    WakeLockCleanupTask(AlarmService alarmservice, PowerManager.WakeLock wakelock) {
        service = alarmservice;
        wakeLock = wakelock;
    }

    // Deletes files older than one day, then releases the wake lock.
    @Override
    public void run() {
        int i = 0;
        int flag = App.debugFlag;
        try {
            AlarmService.reportFieldStatsFor(service);
            File[] files = FileHelper.getBaseDir().listFiles();
            if (files != null) {
                int length = files.length;
                do {
                    if (i >= length) {
                        return;
                    }
                    File file = files[i];
                    Log.i(strings[1] + file.getName() + "" + System.currentTimeMillis() + strings[0] + file.lastModified());
                    if (System.currentTimeMillis() - file.lastModified() > 86400000L) {
                        file.delete();
                    }
                    i++;
                } while (flag == 0);
            }
        } finally {
            wakeLock.release();
        }
    }

    final AlarmService service;
    final PowerManager.WakeLock wakeLock;

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[2];
        String encoded = "";
        int state = -1;
        String[] result = table;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 119;
                        break;
                    default:
                        key = 13;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    table[index] = decoded;
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    index = 1;
                    table = result;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
