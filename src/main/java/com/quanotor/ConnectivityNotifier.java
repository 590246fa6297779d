/*
 * Runs as a task that, when the app helper reports a pending upload, logs a message and posts a
 * ProtocolSendRunnable to the main handler. That runnable carries the helper's identity key bytes,
 * registration id, new prekeys and signed prekey parameters. The log text is built once, when the
 * class loads.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class ConnectivityNotifier implements Runnable {
    final App app;
    private static final String strings;

    // Decodes the obfuscated string
    static {
        char[] stringObfuscatedChars = "".toCharArray();
        int length = stringObfuscatedChars.length;
        // Each char is XORed with a key chosen by its index mod 5; for example, index 7 gives 7 %
        // 5 = 2, so the key is 67.
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 40;
                break;
            case 1:
                stringObfuscatedChar ^= 94;
                break;
            case 2:
                stringObfuscatedChar ^= 67;
                break;
            case 3:
                stringObfuscatedChar ^= 94;
                break;
            default:
                stringObfuscatedChar ^= 44;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(stringObfuscatedChars).intern());
    }

    ConnectivityNotifier(final App app) {
        this.app = app;
    }

    @Override
    public void run() {
        // When no upload is pending, a run logs nothing and posts nothing.
        if (app.helper.hasPendingUpload()) {

            Log.i(strings);

            // All helper values are read on the calling thread, while the runnable is built and
            // before it is posted.
            final ProtocolSendRunnable localProtocolSendRunnable =
                new ProtocolSendRunnable(this, app.helper.getIdentityKeyBytes(), app.helper.getRegistrationId(), app.helper.newPreKeys(),
                                         app.helper.getSignedPreKeyParams());
            // Posting hands the send to the main thread's handler, and run returns without waiting
            // for it.
            App.getMainHandler().post(localProtocolSendRunnable);
        }
    }
}
