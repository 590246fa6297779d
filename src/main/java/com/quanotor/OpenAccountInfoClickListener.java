/*
 * On a preference click, opens AccountInfoActivity with a boolean extra set to true under the key
 * decoded in the static block. Returning true tells the preference framework that the click was
 * handled.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class OpenAccountInfoClickListener
implements Preference.OnPreferenceClickListener {
    private static final String extraKey;
    final SettingsContacts contacts;

    static {
        char[] arrc = "".toCharArray();
        int n = arrc.length;
        for (int i = 0; n > i; ++i) {
            char c = arrc[i];
            // Five-step repeating XOR key, then ApplyYou, gives the extra key.
            char c2 = (char)(c ^ (i % 5 == 0 ? 119 : (i % 5 == 1 ? 63 : (i % 5 == 2 ? 45 : (i % 5 == 3 ? 10 : 93)))));
            arrc[i] = c2;
        }
        extraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
    }

    OpenAccountInfoClickListener(SettingsContacts settingsContacts) {
        this.contacts = settingsContacts;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.contacts, AccountInfoActivity.class);
        intent.putExtra(extraKey, true);
        this.contacts.startActivity(intent);
        return true;
    }
}
