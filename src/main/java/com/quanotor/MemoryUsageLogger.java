/*
 * Runnable that logs the available and the total external storage space. Each size is formatted as
 * readable text by Formatter and placed between label strings built once when the class loads.
 */
package com.quanotor;

import android.text.format.Formatter;

import com.lanvedor.util.Log;

final class MemoryUsageLogger implements Runnable {
    private static final String[] strings;

    MemoryUsageLogger() {
    }

    public void run() {
        // The message is strings[1], the available size, strings[0], then the total size, in that
        // order.
        Log.i(strings[1] + Formatter.formatFileSize(App.instance, App.getExternalStorageAvailable()) + strings[0] + Formatter.formatFileSize(App.instance, App.getExternalStorageTotal()));
    }

    static {
        // Each label is made by XORing every char with a key that cycles through five values by
        // position, then passing the text through ApplyYou. The two blocks differ only in the
        // index they fill.
        String[] array = new String[2];
        String[] target = array;
        int index = 0;
        char[] xor_chars = "".toCharArray();
        int xor_len = xor_chars.length;
        int i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 0:  ch ^= 69; break;
                case 1:  ch ^= 120; break;
                case 2:  ch ^= 61; break;
                case 3:  ch ^= 10; break;
                default: ch ^= 104; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        target = array;
        index = 1;
        xor_chars = "".toCharArray();
        xor_len = xor_chars.length;
        i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 0:  ch ^= 69; break;
                case 1:  ch ^= 120; break;
                case 2:  ch ^= 61; break;
                case 3:  ch ^= 10; break;
                default: ch ^= 104; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        strings = array;
    }
}
