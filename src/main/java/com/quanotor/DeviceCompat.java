/*
 * Holds two process-wide values that are set once when the class loads. compatMode defaults to 3
 * and becomes 22 only when App.logLevel is at least 2, Build.MANUFACTURER equals the first decoded
 * string and Build.MODEL equals the second. mainHandler posts to the main looper and passes its
 * messages to MessageEventHandler2.
 */
package com.quanotor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class DeviceCompat {
    public static final int compatMode;
    public static final Handler mainHandler;

    static {
        int n = 3;
        if (App.logLevel >= 2) {
            String string = "";
            // Here -1 marks the manufacturer pass and 0 the model pass; a failed manufacturer
            // match ends the loop with the default value kept.
            int i = -1;
            // first match the manufacturer, then the model
            while (true) {
                char[] arrc = string.toCharArray();
                int length = arrc.length;
                for (int j = 0; length > j; ++j) {
                    char c = arrc[j];
                    // Same five-step repeating XOR key as the other static decoders, followed by
                    // ApplyYou.
                    arrc[j] = (char)(c ^ (j % 5 == 0 ? 110 : (j % 5 == 1 ? 54 : (j % 5 == 2 ? 9 : (j % 5 == 3 ? 6 : 112)))));
                }
                String string2 = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
                if (i == 0) {
                    if (string2.equals(Build.MODEL)) {
                        n = 22;
                    }
                    break;
                }
                if (!string2.equals(Build.MANUFACTURER)) break;
                string = "";
                i = 0;
            }
        }
        compatMode = n;
        mainHandler = new Handler(Looper.getMainLooper(), new MessageEventHandler2());
    }
}
