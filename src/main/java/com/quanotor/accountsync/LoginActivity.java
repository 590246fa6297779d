/*
 * Authenticator activity that adds this app's account unless an account of a matching type already
 * exists. onCreate scans every account on the device. A match shows a toast and finishes the
 * activity. Without a Jabber ID, the user is sent to Main with a flag extra. Otherwise a
 * CreateAccountTask is started, and that task shows progress and finishes the activity once the
 * add succeeds. The keys and the matching type string come from the strings array that the static
 * initializer fills.
 */
package com.quanotor.accountsync;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.DialogToastActivity;
import com.quanotor.Main;
import com.quanotor.R;
import com.quanotor.TaskRunner;

import jo.yousef.whatsapp.yo;

public class LoginActivity extends AccountAuthenticatorActivity {
    private static final String[] strings;

    @Override
    public void onCreate(Bundle bundle) {
        // Read once so the loop and the later branches all see the same value.
        boolean aborted = PerformSyncManager.aborted;
        super.onCreate(bundle);
        setContentView(R.layout.login);
        Log.i(strings[1]);
        Account[] accounts = AccountManager.get(this).getAccounts();
        int length = accounts.length;
        int i = 0;
        boolean hasMatchingAccount = false;
        while (i < length) {
            Account account = accounts[i];
            // This is a containment test, not an equality test, so any account type that appears
            // inside strings[0] counts as a match.
            if (strings[0].contains(account.type)) {
                hasMatchingAccount = true;
            }
            i++;
            // When aborted is set, the scan stops after the first account and toggles
            // DialogToastActivity.flagEnabled.
            if (aborted) {
                DialogToastActivity.flagEnabled = !DialogToastActivity.flagEnabled;
                break;
            }
        }
        if (hasMatchingAccount) {
            Toast.makeText(getApplicationContext(), getString(R.string.account_sync_acct_added), 1).show();
            finish();
            // Normally nothing more happens after the toast. When aborted is set, the checks below
            // still run even though finish was already called.
            if (!aborted) {
                return;
            }
        }
        // Account creation waits for registration: without a Jabber ID, Main is opened with the
        // boolean extra strings[2] set to true.
        if (App.getJabberId() == null) {
            Intent startHome = new Intent(this, Main.class);
            startHome.putExtra(strings[2], true);
            startActivity(startHome);
            finish();
            return;
        }
        // The ConstructorMarker argument is null because it is only used to pick the forwarding
        // constructor.
        TaskRunner.execute(new CreateAccountTask(this, this, null), new Void[0]);
    }

    static {
        // Decodes the obfuscated string constants.
        String[] result = new String[3];
        String source = "";
        int step = -1;
        String[] target = result;
        int index = 0;
        // Step -1, the default branch, writes index 0, and step 0 writes index 1. Step 1 writes
        // index 2, publishes the array and exits.
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 20;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = decoded;
                    index = 2;
                    target = result;
                    source = "";
                    step = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    source = "";
                    index = 1;
                    target = result;
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
