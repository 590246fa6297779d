/*
 * Runs when a text reply arrives for a name and URL pair. It does not use the reply text itself;
 * it sets the name's count to 200, stores the URL in App.pendingName, and notifies App's callbacks
 * with the user's own Jabber ID plus a fixed suffix.
 */
package com.quanotor;

import com.quanotor.protocol.ProtocolEventListener;
import com.quanotor.protocol.TextCallback;

class UrlResultCallback implements TextCallback {
    private static final String strings;
    static {{
        // Decode the masked string constant
        char[] c;{
        // The fixed suffix is built once at class load by XORing each character with a key chosen
        // by its position modulo 5 and then passing it through ApplyYou.
        c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; i++)
        {
            char c2 = c[i]; {
                switch (i % 5)
                {
                    case 0:        c2 ^= 81;
        break;
                    case 1:        c2 ^= 33;
        break;
                    case 2:        c2 ^= 38;
        break;
                    case 3:        c2 ^= 8;
        break;
                    case 4:        c2 ^= 114;
        break;
                }
            }
            c[i] = c2;
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(c).intern()); }
    }}
    final String url;
    final ProtocolEventListener owner;
    final String name;

    UrlResultCallback(ProtocolEventListener owner, String name, String url){
        this.owner = owner;
        this.name = name;
        this.url = url;
    }

    @Override
    public void onText(String text) {
        LocationShareManager.putCount(this.name,200);
        // pendingName is a single shared static, so a later callback of this kind overwrites the
        // URL stored by an earlier one.
        App.pendingName = this.url;
        App.notifyCallbacks(App.getJabberId() + strings);
    }
}
