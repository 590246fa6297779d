package com.quanotor;

import android.os.ConditionVariable;

import com.lanvedor.util.Log;
import com.quanotor.gdrive.ConnectionListenerAdapter;

import jo.yousef.whatsapp.yo;

final class OpenConditionCallback
extends ConnectionListenerAdapter {
    final ConditionVariable condition;
    /**
     * Index 2 is the prefix, 0 the suffix for true, 1 the suffix for false.
     */
    private static final String[] STRINGS = new String[]{decode(""), decode(""), decode("")};

    OpenConditionCallback(ConditionVariable v) {
        this.condition = v;
    }

    // Removes the XOR mask from a string constant before the shared transform.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 75;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onCancelled(boolean canceled) {
        Log.i(STRINGS[2] + (canceled ? STRINGS[0] : STRINGS[1]));
        // Called for both flag values, so a waiter wakes on either outcome. The condition then
        // stays open until someone closes it.
        this.condition.open();
    }
}
