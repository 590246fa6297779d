/*
 * Handles the result of a status retrieval delivered as a Message. For what 0 a failure toast is
 * shown and callbacks are notified with the user's jabber id plus a table suffix. Any other what
 * starts a session with a string read from the Bundle in msg.obj under a table key. Both table
 * entries come from the static block.
 */
package com.quanotor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class StatusHandler implements Handler.Callback {
    /**
     * Index 0 is appended to the jabber id for notifyCallbacks, and index 1 is the Bundle key.
     */
    private static final String[] strings;
    final SetStatus status;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            App.showToast(App.instance, R.string.status_retrieve_failed, 0);
            App.notifyCallbacks(App.getJabberId() + strings[0]);
            // Returning true marks the message as handled, so the Handler does not run its own
            // handleMessage.
            if (App.debugFlag == 0)
                return true;
        }
        // For a nonzero what, msg.obj must be a Bundle: any other object throws ClassCastException
        // and null throws NullPointerException.
        App.startSession(((Bundle) msg.obj).getString(strings[1]));
        return true;
    }

    StatusHandler(SetStatus activity) {
        status = activity;
    }

    static {
        // The default case fills slot 0 and sets pos to 0, and case 0 fills slot 1 and publishes
        // the table. The keys by index modulo 5 are 34, 61, 16, 70, 89.
        final String[] ss = new String[2];
        String mystring = "";
        int pos = -1;
        String[] str = ss;
        int ind = 0;
        decode:
        while (true) {
            char[] ac = mystring.toCharArray();
            int tot = ac.length;
            int k = 0;
            while (tot > k) {
                char tmp = ac[k];
                int inc;
                switch (k % 5) {
                    case 0:
                        inc = 34;
                        break;
                    case 1:
                        inc = 61;
                        break;
                    case 2:
                        inc = 16;
                        break;
                    case 3:
                        inc = 70;
                        break;
                    default:
                        inc = 89;
                }
                ac[k] = (char) (tmp ^ inc);
                k++;
            }
            String decrypted = new String(ac).intern();
            decrypted = jo.yousef.whatsapp.yo.ApplyYou(decrypted);
            switch (pos) {
                case 0:
                    str[ind] = decrypted;
                    strings = str;
                    break decode;
                default:
                    str[ind] = decrypted;
                    ind++;
                    mystring = "";
                    pos = 0;
                    break;
            }
        }
    }
}
