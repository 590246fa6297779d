/*
 * Click listener that logs a decoded message to the UI, shuts down App.messageSender, then calls
 * start on a new ProcessKiller. The steps run in that order: the log first, and the shutdown
 * before ProcessKiller starts.
 */
package com.quanotor;

import android.view.View;

class ResetAndRestartListener implements View.OnClickListener {
    final Advanced advanced;
    private static final String strings;

    // Decodes the obfuscated string
    static {
        char[] stringObfuscatedChars =
            "".toCharArray();
        int length = stringObfuscatedChars.length;
        // The keys cycle through 38, 44, 43, 43 and 12 by index mod 5, so indices 2 and 3 share
        // 43.
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 38;
                break;
            case 1:
                stringObfuscatedChar ^= 44;
                break;
            case 2:
                stringObfuscatedChar ^= 43;
                break;
            case 3:
                stringObfuscatedChar ^= 43;
                break;
            default:
                stringObfuscatedChar ^= 12;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou((new String(stringObfuscatedChars)).intern());
    }

    ResetAndRestartListener(final Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(final View v) {
        App.logToUi(strings);
        App.messageSender.shutdown();
        // Started last, after the sender shutdown call has returned.
        new ProcessKiller(null).start();
    }
}
