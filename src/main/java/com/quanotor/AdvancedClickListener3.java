package com.quanotor;

import android.view.View;

class AdvancedClickListener3
implements View.OnClickListener {
    /**
     * Holds the message that every click logs; the static block below sets it once for all
     * instances.
     */
    private static final String strings;
    final Advanced advancedScreen;

    // Decodes the obfuscated message string.
    static {
        char[] arrc = "".toCharArray();
        int n = arrc.length;
        // Each character is XORed with a key chosen by its index modulo 5, so the keys repeat
        // every five characters; for example, index 7 gives 7 % 5 = 2 and key 42, while index 4
        // falls to the default and keeps 50.
        for (int i = 0; i < n; i = ++i) {
            char c = arrc[i];
            int n3 = i % 5;
            int n4 = 50;
            switch (n3) {
                default: {
                    break;
                }
                case 3: {
                    n4 = 81;
                    break;
                }
                case 2: {
                    n4 = 42;
                    break;
                }
                case 1: {
                    n4 = 11;
                    break;
                }
                case 0: {
                    n4 = 14;
                }
            }
            arrc[i] = (char) (c ^ n4);
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
    }

    AdvancedClickListener3(Advanced advanced) {
        this.advancedScreen = advanced;
    }

    @Override
    public void onClick(View view) {
        // The message is logged before background state is switched on, and which view was clicked
        // makes no difference.
        App.logToUi(strings);
        App.setBackgroundState(true);
    }
}
