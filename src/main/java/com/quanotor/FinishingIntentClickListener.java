/*
 * On click, builds an Intent from an action string decoded once at class load and the URI from
 * UpdateChecker.getPrimaryUri. It starts that Intent from the host's owner activity and then
 * finishes that activity. Finishing comes after startActivity, so the owner is closed only once
 * the target has been launched. The static initializer must run before any click, which class
 * loading guarantees.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class FinishingIntentClickListener implements View.OnClickListener {
    private static final String action;
    final SoftwareExpiredActivity host;

    FinishingIntentClickListener(SoftwareExpiredActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(action);
        intent.setData(UpdateChecker.getPrimaryUri());
        this.host.owner.startActivity(intent);
        this.host.owner.finish();
    }

    static {
        // XORs each char with keys 110, 37, 70, 61, 116 chosen by index mod 5.
        char[] chars = "".toCharArray();
        int len = chars.length;
        int i = 0;
        while (len > i) {
            char c = chars[i];
            int b;
            switch (i % 5) {
                case 0:
                    b = 110;
                    break;
                case 1:
                    b = 37;
                    break;
                case 2:
                    b = 70;
                    break;
                case 3:
                    b = 61;
                    break;
                default:
                    b = 116;
                    break;
            }
            chars[i] = (char) (b ^ c);
            i++;
        }
        action = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
