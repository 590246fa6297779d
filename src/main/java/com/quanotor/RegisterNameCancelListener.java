/*
 * Logs the decoded tag when the name-registration dialog is cancelled, and does nothing else.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

class RegisterNameCancelListener
implements DialogInterface.OnCancelListener {
    private static final String logTag;
    final RegisterName registration;

    static {
        char[] arrc = "".toCharArray();
        int n = arrc.length;
        for (int i = 0; n > i; ++i) {
            char c = arrc[i];
            // The tag comes from a five-step repeating XOR key and then ApplyYou.
            char c2 = (char)(c ^ (i % 5 == 0 ? 127 : (i % 5 == 1 ? 90 : (i % 5 == 2 ? 57 : (i % 5 == 3 ? 13 : 67)))));
            arrc[i] = c2;
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
    }

    RegisterNameCancelListener(RegisterName registerName) {
        this.registration = registerName;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.i(logTag);
    }
}
