/*
 * Handles a click by opening AccountInfoActivity from the host's registerName activity with one
 * boolean extra set to true. It then finishes that activity, clears the static registration task
 * and removes dialog 0. The extra's key is built once, when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import jo.yousef.whatsapp.yo;

class AccountInfoClickListener5
implements View.OnClickListener {
    /**
     * Key for the boolean extra put on the account-info intent, computed once at class load.
     */
    private static final String LOG_TAG = decode("");
    final ServiceExpiryActivity accountInfoHost;

    AccountInfoClickListener5(ServiceExpiryActivity c) {
        this.accountInfoHost = c;
    }

    // Removes the XOR mask from a string constant before the shared transform.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            // The key repeats every five characters, so character 5 uses the same key as character
            // 0. Applying the same pass twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 26;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onClick(View v) {
        // The intent is built and started from registerName rather than from the host, so that
        // field must be set before a click arrives.
        Intent accountIntent = new Intent(this.accountInfoHost.registerName, AccountInfoActivity.class);
        accountIntent.putExtra(LOG_TAG, true);
        // The next screen is started while the calling activity is still alive, and only then is
        // that activity finished.
        this.accountInfoHost.registerName.startActivity(accountIntent);
        this.accountInfoHost.registerName.finish();
        RegisterName.setRegistrationTask((RegistrationSyncThread)null);
        this.accountInfoHost.registerName.removeDialog(0);
    }
}
