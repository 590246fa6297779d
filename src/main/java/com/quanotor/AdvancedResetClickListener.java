/*
 * On a click, logs a fixed message to the UI, stores the integer 0 through App.storeInt for the
 * Advanced instance, and starts a ProcessKiller thread with a null argument. The message is built
 * once, when the class loads.
 */
package com.quanotor;

import android.view.View;

class AdvancedResetClickListener implements android.view.View.OnClickListener {

    final Advanced advanced;
    private static final String text;
    AdvancedResetClickListener(Advanced advanced) { this.advanced=advanced; }

    @Override
    public void onClick(View view) {
        App.logToUi(text);
        App.storeInt(advanced, 0);
        (new ProcessKiller(null)).start();
    }

    // Decodes the obfuscated string.
    static{
        char[] sv = "".toCharArray();
        for (int i = 0; i < sv.length; i++) {
            char c;
            switch (i % 5) {
                case 0: c = 'q'; break;
                case 1: c = '\u0018'; break;
                case 2: c = 'D'; break;
                case 3: c = '('; break;
                default: c = 'T'; break;
            }
            // Each character is XORed with the key character chosen by its position modulo 5, so
            // the five-value key repeats along the array.
            sv[i] ^= c;
        }
        text=jo.yousef.whatsapp.yo.ApplyYou(new String(sv).intern());}
}
