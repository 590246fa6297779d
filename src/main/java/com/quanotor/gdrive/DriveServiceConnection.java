/*
 * Ties the Google Drive settings screen to GoogleDriveService. On connect it stores the service
 * taken from the binder, refreshes its notification, queues an ApplyStateTask on TaskExecutor and
 * opens the screen's ready condition. On disconnect it clears the stored service and closes that
 * condition. Each event writes one log line from the string table.
 */
package com.quanotor.gdrive;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;

import jo.yousef.whatsapp.yo;

class DriveServiceConnection implements ServiceConnection {
    private static final String[] strings;
    final SettingsGoogleDrive settings;

    static {
        String[] table = new String[2];
        for (int slot = 0; slot < table.length; ++slot) {
            char[] chars = "".toCharArray();
            int length = chars.length;

            for(int index = 0; length > index; ++index) {
                char ch = chars[index];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 29;
                }

                chars[index] = (char) (ch ^ key);
            }

            table[slot] = yo.ApplyYou((new String(chars)).intern());
        }
        strings = table;
    }

    DriveServiceConnection(SettingsGoogleDrive googleDriveActivity) {
        settings = googleDriveActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast expects a GoogleDriveBinder; any other IBinder throws ClassCastException here.
        SettingsGoogleDrive.setDriveService(settings, ((GoogleDriveBinder)iBinder).getService());
        SettingsGoogleDrive.getDriveService(settings).getNotifier().refreshNotification();
        TaskExecutor.execute(new ApplyStateTask(this));
        // Opened only after the service is stored and its notification refreshed.
        SettingsGoogleDrive.getReadyCondition(settings).open();
        Log.i(strings[0]);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        SettingsGoogleDrive.setDriveService(settings, null);
        // Disconnect reverses the connect order: the service is cleared first, then the condition
        // is closed.
        SettingsGoogleDrive.getReadyCondition(settings).close();
        Log.i(strings[1]);
    }
}
