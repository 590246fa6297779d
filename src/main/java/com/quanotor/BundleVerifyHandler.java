/*
 * Handles messages whose obj is a Bundle. It passes a byte array and a string from that Bundle to
 * IntegrityGuard.sealAndPersist, and logs an error when that call returns false. The three keys
 * are built once in the static initializer and shared by every instance: keys[1] names the byte
 * array, keys[0] the string and keys[2] the log text.
 */
package com.quanotor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvedor.util.Log;

final class BundleVerifyHandler extends Handler {
    private static final String[] keys;

    static {
        // Makes three passes. Each pass XORs every char with a mask chosen by its position mod 5,
        // runs the result through ApplyYou, and stores it in slot 0, then 1, then 2. t goes -1, 0,
        // 1, and the pass taken with t == 1 leaves the loop.
        String[] decoded = new String[3];
        String input = ""; int t = -1; String[] store = decoded; int idx = 0;
        decode_loop:
        while(true) {
            char[] chars = input.toCharArray();
            int len = chars.length;
            for(int i = 0;len > i;++i) {
                char c = chars[i];
                int mod = i % 5;
                // Position mod 5 selects 12, 94, 112, 100 or 68; for example position 7 gives 7 %
                // 5 = 2, so mask 112.
                int mask = (mod) == 3 ? 100 : ((mod) == 2 ? 112 : ((mod) == 0 ? 12 : ((mod) == 1 ? 94 : 68)));
                chars[i] = (char)(mask ^ c);
            }

            String dec = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch(t) {
                case 0: {
                    decoded[idx] = dec;
                    input = ""; idx = 2; t = 1; store = decoded;
                    break;
                }

                case 1: {
                    decoded[idx] = dec;
                    break decode_loop;
                }

                default: {
                    decoded[idx] = dec;
                    input = ""; idx = 1; t = 0; store = decoded;
                    break;
                }
            }
        }
        keys = store;
    }

    BundleVerifyHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null Bundle, or this line or the next throws; a missing byte-array
        // key gives null to sealAndPersist.
        Bundle bundle = (Bundle)msg.obj;
        if(!IntegrityGuard.sealAndPersist(bundle.getByteArray(keys[1]), bundle.getString(keys[0]))) {
            Log.e(keys[2]);
        }
    }
}
