/*
 * Reacts to a dialog being cancelled by logging a fixed message and opening the token lock of the
 * settings screen, which it reaches through the holder chain. The message is built once, when the
 * class loads.
 */
package com.quanotor.gdrive;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class DriveCancelListener implements DialogInterface.OnCancelListener {

    /**
     * holder.holder.settings is read on every cancel, so that chain must be non-null by the time
     * the dialog can be cancelled.
     */
    final PlayServicesErrorRunnable2 holder;

    DriveCancelListener(PlayServicesErrorRunnable2 holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.i(message);
        // Opening the lock here keeps a cancelled dialog from leaving the token lock closed.
        SettingsGoogleDrive.getTokenLock(holder.holder.settings).open();
    }

    private static final String message;

    // Decodes the obfuscated log message.
    static {
        // Each character is XORed with a key that cycles through five values by index modulo 5.
        // The result is interned, passed through yo.ApplyYou and stored as the log text.
        String string = "";
        char[] c = string.toCharArray();
        int max = c.length;
        for (int index = 0; max > index; index++) {
            char ch = c[index];
            int randomNum;
            switch (index % 5) {
                case 0:
                    randomNum = 13;
                    break;
                case 1:
                    randomNum = 50;
                    break;
                case 2:
                    randomNum = 82;
                    break;
                case 3:
                    randomNum = 60;
                    break;
                default:
                    randomNum = 9;
                    break;
            }
            c[index] = (char) (ch ^ randomNum);
        }
        string = new String(c).intern();
        string = yo.ApplyYou(string);
        message = string;
    }
}
