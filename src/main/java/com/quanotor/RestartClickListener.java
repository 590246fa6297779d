/*
 * Button handler on the service-expiry screen that restarts the app's entry flow. It logs a fixed
 * message, starts Main from the stored registerName activity, finishes that activity, clears the
 * static registration task and removes its dialog 0. The log text is built once in the static
 * initializer.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import com.lanvedor.util.Log;

class RestartClickListener implements View.OnClickListener {

    final ServiceExpiryActivity activity;
    
    private static final String logMessage;

    RestartClickListener(ServiceExpiryActivity serviceexpiryactivity) {
        activity = serviceexpiryactivity;
    }

    @Override
    public void onClick(View view) {
        Log.i(logMessage);
        // The Intent and startActivity both use activity.registerName rather than the expiry
        // screen itself, so Main is launched from the RegisterName activity.
        Intent intent = new Intent(activity.registerName, Main.class);
        activity.registerName.startActivity(intent);
        activity.registerName.finish();
        // The static registration task is cleared once that activity has been finished.
        RegisterName.setRegistrationTask(null);
        activity.registerName.removeDialog(0);
    }

    static {
        // XOR-decodes the stored string
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // A five-value key repeats along the string; index 4 uses 29, and index 5 starts again
            // at 35.
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        logMessage = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
