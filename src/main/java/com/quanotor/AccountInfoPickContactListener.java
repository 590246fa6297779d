/*
 * Opens ContactPicker for a result when clicked, passing a boolean true extra under a key string
 * that is built once when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class AccountInfoPickContactListener implements View.OnClickListener{
    final AccountInfoActivity activity;

    AccountInfoPickContactListener(AccountInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactPicker.class);
        intent.putExtra(AccountInfoPickContactListener.strings, true);
        // Request code 10002 comes back to the activity's onActivityResult along with the picked
        // contact data.
        activity.startActivityForResult(intent, 10002);
    }

    /**
     * Extra key, set once by the static initializer below.
     */
    private static final String strings;
    // Decodes the obfuscated string constant.
    static {
        String value;
        int length;
        char c;
        char[] chars;
        String encoded;
        encoded = "";
        chars = encoded.toCharArray();
        length = chars.length;

        // Each char is XORed with a key chosen by position modulo 5: index 7 gives 7 % 5 = 2, so
        // key 52, and index 10 wraps back to key 69.
        for (int i = 0; length > i; ++i) {
            c = chars[i];
            switch (i % 5) {
                case 0: c = (char) (c ^ 69); break;
                case 1: c = (char) (c ^ 94); break;
                case 2: c = (char) (c ^ 52); break;
                case 3: c = (char) (c ^ 115); break;
                default: c = (char) (c ^ 64);
            }
            chars[i] = c;
        }

        // The interned result goes through ApplyYou before it is stored as the extra key.
        value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        strings = value;
    }
}
