/*
 * Switches the drive settings screen into its in-progress state. It logs a fixed message, hides
 * the backup-now button, shows a determinate progress bar and the backup info, and attaches the
 * given listener to the cancel button. The cancel button is shown only when a listener is supplied
 * and GoogleDriveService.controlFlag is 0. The log text is built once at class load.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class UpdateViewsRunnable implements Runnable {

    /**
     * All the views are reached through holder.drive, so it must be set before run is called.
     */
    final DriveProgressListener holder;

    final View.OnClickListener listener;

    UpdateViewsRunnable(DriveProgressListener holder,View.OnClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    /**
     * Changes views directly, so it must run on the main thread.
     */
    @Override
    public void run() {
        Log.i(message);
        SettingsGoogleDrive.getBackupNowButton(holder.drive).setVisibility(View.GONE);
        SettingsGoogleDrive.getProgressBar(holder.drive).setVisibility(View.VISIBLE);
        // Determinate mode makes the bar show its progress value instead of an endless animation.
        SettingsGoogleDrive.getProgressBar(holder.drive).setIndeterminate(false);
        // The listener is attached even when it is null, which removes any earlier listener from
        // the button.
        SettingsGoogleDrive.getCancelDownloadButton(holder.drive).setOnClickListener(listener);
        if (listener != null) {
            // The button is made visible first and then hidden again when controlFlag is nonzero,
            // so a nonzero flag leaves it gone.
            SettingsGoogleDrive.getCancelDownloadButton(holder.drive).setVisibility(View.VISIBLE);
            if (GoogleDriveService.controlFlag!=0){
                SettingsGoogleDrive.getCancelDownloadButton(holder.drive).setVisibility(View.GONE);
            }
        }
        else
        {
            SettingsGoogleDrive.getCancelDownloadButton(holder.drive).setVisibility(View.GONE);
        }
        SettingsGoogleDrive.getBackupNowInfo(holder.drive).setVisibility(View.VISIBLE);
    }

    private static final String message;

    // Decodes the obfuscated log message.
    static {
        // XORs each character with a key that cycles through five values by index modulo 5, then
        // interns the result and applies yo.ApplyYou.
        String string = "";
        char[] c = string.toCharArray();
        int max = c.length;
        for (int index = 0; max > index; index++) {
            char ch = c[index];
            int randomNum;
            switch (index % 5) {
                case 0:
                    randomNum = 16;
                    break;
                case 1:
                    randomNum = 22;
                    break;
                case 2:
                    randomNum = 47;
                    break;
                case 3:
                    randomNum = 6;
                    break;
                default:
                    randomNum = 4;
                    break;
            }
            c[index] = (char) (ch ^ randomNum);
        }
        string = new String(c).intern();
        string = yo.ApplyYou(string);
        message = string;
    }
}
