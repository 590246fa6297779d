/*
 * Reacts to an action callback by writing one fixed log line and asking the owning CallsFragment
 * to reload its data.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class CallsListener implements ActionCallback {
    private static final String strings;
    final CallsFragment fragment;
    static {{
        // Decode the masked string constant
        char[] c;{
        // The single log text is built at class load in one pass: each character is XORed with a
        // position-based key (index modulo 5), then passed through ApplyYou.
        c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; i++)
        {
            char c2 = c[i]; {
                switch (i % 5)
                {
                    case 0:        c2 ^= 17;
        break;
                    case 1:        c2 ^= 28;
        break;
                    case 2:        c2 ^= 118;
        break;
                    case 3:        c2 ^= 69;
        break;
                    case 4:        c2 ^= 64;
        break;
                }
            }
            c[i] = c2;
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(c).intern()); }
    }}

    CallsListener(CallsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        Log.i(strings);
        // The reload goes through a static accessor on CallsFragment, so the listener holds only
        // the fragment reference.
        CallsFragment.requestLoad(this.fragment);
    }
}
