/*
 * Sends an invitation by SMS from the quick-contact screen. A click opens the SMS composer
 * addressed to a URI made of a table prefix and the shown contact's jid key, with the
 * tell-a-friend text formatted around another table entry. It then clears the activity's exiting
 * flag. The two-entry table is filled once in the static block.
 */
package com.quanotor;

import android.net.Uri;
import android.view.View;

class InviteClickListener implements View.OnClickListener {
    /**
     * Two strings built in the static block: index 1 prefixes the SMS URI and index 0 fills the
     * message template.
     */
    private static final String[] strings;
    final QuickContactActivity activity;

    InviteClickListener(QuickContactActivity quickContactActivity) {
        activity = quickContactActivity;
    }

    @Override
    public void onClick(View view) {
        App.openSmsComposer(activity, Uri.parse(strings[1] + QuickContactActivity.getContact(activity).jid.getKey()), activity.getString(R.string.tell_a_friend_sms, strings[0]));
        QuickContactActivity.setExiting(activity, false);
    }

    static {
        // Each pass XORs the current source characters with a key picked by index modulo 5,
        // interns the result, hands it to ApplyYou and stores it at slot ind. pos starts at -1, so
        // the first pass takes the default case, fills slot 0 and sets pos to 0. The second pass
        // fills slot 1, publishes the array and leaves the loop.
        final String[] ss = new String[2];
        String mystring = "";
        int pos = -1;
        String[] str = ss;
        int ind = 0;
        decode:
        while (true) {
            final char[] ac = mystring.toCharArray();
            int tot = ac.length;
            int k = 0;
            while (tot > k) {
                final char tmp = ac[k];
                int inc;
                // Indices 0 and 1 use key 101, 2 and 3 use 89, and 4 uses 122, so the pattern
                // repeats every five characters.
                switch (k % 5) {
                    default:
                        inc = 122;
                        break;
                    case 0:
                        inc = 101;
                        break;
                    case 1:
                        inc = 101;
                        break;
                    case 2:
                        inc = 89;
                        break;
                    case 3:
                        inc = 89;
                        break;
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
