/*
 * Background task that adds this app's account to AccountManager while a progress dialog is shown
 * over LoginActivity. The constructor shows the dialog. doInBackground waits two seconds and then
 * tries to add the account, storing the account name and type in the activity's authenticator
 * result when the add succeeds. onPostExecute dismisses the dialog and finishes the activity only
 * on success. The four keys and labels come from the strings array that the static initializer
 * fills.
 */
package com.quanotor.accountsync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanvedor.util.Log;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class CreateAccountTask extends AsyncTask {
    private static final String[] strings;
    final LoginActivity activity;
    final ProgressDialog progressDialog;

    /**
     * The dialog appears as soon as the task is built, before execute is called, so the task has
     * to be created on the activity's UI thread.
     */
    private CreateAccountTask(LoginActivity activity, Context context) {
        this.activity = activity;
        this.progressDialog = ProgressDialog.show(context, "", activity.getString(R.string.account_sync_authenticating), true, false);
        // This overrides the false cancelable argument passed to show just above, so the user can
        // dismiss the dialog while the task keeps running.
        this.progressDialog.setCancelable(true);
    }

    CreateAccountTask(LoginActivity activity, Context context, ConstructorMarker marker) {
        this(activity, context);
    }

    /**
     * Runs on the background thread. An interrupted sleep is logged and the account is still
     * added, so the two-second wait is never a reason to fail.
     */
    public Boolean createAccount(Void[] params) {
        try {
            Thread.sleep(2000L);
        } catch (Exception e) {
            Log.logErrorWithCause(strings[2], e);
        }
        boolean success = false;
        Account account = new Account(activity.getString(R.string.app_name), strings[3]);
        // addAccountExplicitly returns false when the account cannot be added, for example when it
        // already exists. In that case no result bundle is set and the task reports false.
        if (AccountManager.get(activity).addAccountExplicitly(account, null, null)) {
            success = true;
            Bundle result = new Bundle();
            result.putString(strings[1], account.name);
            result.putString(strings[0], account.type);
            // AccountAuthenticatorActivity hands this bundle back to the AccountManager caller
            // when the activity finishes.
            activity.setAccountAuthenticatorResult(result);
        }
        return success;
    }

    /**
     * Runs on the UI thread. The dialog is always dismissed, but on failure the activity stays
     * open and no message is shown.
     */
    public void handleResult(Boolean success) {
        this.progressDialog.dismiss();
        if (!success.booleanValue()) {
            return;
        }
        activity.finish();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        return createAccount((Void[]) objects);
    }

    @Override
    public void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    static {
        // Decodes the obfuscated string constants.
        String[] result = new String[4];
        String source = "";
        int step = -1;
        String[] target = result;
        int index = 0;
        // A small state machine fills the array in order. Step -1, the default branch, writes
        // index 0, and steps 0, 1 and 2 write indexes 1, 2 and 3. Step 2 then publishes the array
        // to strings and breaks out of the loop.
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 106;
                        break;
                    default:
                        key = 5;
                        break;
                }
                // Same per-index XOR as the other initializers, with this class's five keys. For
                // example, index 4 uses key 5.
                chars[i] = (char) (key ^ c);
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = decoded;
                    source = "";
                    index = 2;
                    target = result;
                    step = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    index = 3;
                    target = result;
                    source = "";
                    step = 2;
                    continue;
                case 2:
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
