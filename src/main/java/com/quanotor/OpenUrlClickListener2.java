/*
 * Click listener on the VoIP-not-allowed screen that closes the activity and then starts an Intent
 * built from a decoded action and the stored URI string.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener2 implements View.OnClickListener {
    /**
     * Decoded once in the static block by XORing each character with keys 110, 30, 107, 78, 111,
     * chosen by position modulo 5, and passing the result through ApplyYou.
     */
    private static final String ACTION;

    final VoipNotAllowedActivity self;
    final String uri;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        ACTION = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    OpenUrlClickListener2(VoipNotAllowedActivity voipNotAllowedActivity, String uri) {
        this.self = voipNotAllowedActivity;
        this.uri = uri;
    }

    public void onClick(View v) {
        // The screen is finished first, and the intent is then launched from the same activity.
        this.self.finish();
        this.self.startActivity(new Intent(ACTION, Uri.parse(this.uri)));
    }
}
