/*
 * Makes sure the account named by the BackupClickListener's label exists on the device, then
 * authorizes it for Drive through GoogleDriveActivity with mode 1. It first searches the accounts
 * of the type in strings[8]. If no match is found, it asks AccountManager to add an account and
 * blocks on the future, so it must run off the main thread. The returned bundle must hold the key
 * strings[7] and a name equal to the label before AccountAddedTask is posted to the UI thread and
 * authorization follows. Failures of the add flow are logged, not rethrown.
 */
package com.quanotor.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvedor.util.Log;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

class AccountSetupTask implements Runnable
{
  /**
   * The nine constants are filled once by the static block below. The code uses their indices as
   * account types, bundle keys and log text.
   */
  private static final String[] strings;

  /**
   * Supplies the activity used for AccountManager and UI posting, and the label that names the
   * wanted account.
   */
  final BackupClickListener accountRef;

  // Decodes the obfuscated string constants.
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] arrayOfChar = encoded[n].toCharArray();
      for (int m = 0; m < arrayOfChar.length; m++)
      {
        int j;
        // The key cycles by character position modulo 5. For example, index 7 gives 7 % 5 = 2 and
        // uses key 28.
        switch (m % 5)
        {
        case 0:
          j = 25;
          break;
        case 1:
          j = 27;
          break;
        case 2:
          j = 28;
          break;
        case 3:
          j = 88;
          break;
        default:
          j = 100;
          break;
        }
        arrayOfChar[m] = (char)(j ^ arrayOfChar[m]);
      }
      decoded[n] = yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = decoded;
  }

  AccountSetupTask(BackupClickListener paramBackupClickListener)
  {
    this.accountRef = paramBackupClickListener;
  }

  @Override
  public void run()
  {
    int flag = GoogleDriveService.flowFlag;
    Account[] accounts = AccountManager.get(this.accountRef.activity).getAccountsByType(strings[8]);
    boolean found = false;
    // TextUtils.equals treats two nulls as equal. With flowFlag zero the loop stops at the first
    // match. Otherwise it breaks after the first account whether or not that account matched.
    for (Account account : accounts)
    {
      if (TextUtils.equals(account.name, this.accountRef.label))
      {
        found = true;
        if (flag == 0)
          break;
      }
      if (flag != 0)
        break;
    }
    // An existing account is authorized at once. When flowFlag is zero no new account is
    // requested.
    if (found)
    {
      GoogleDriveActivity.accessAuthorizeAccount(this.accountRef.activity, this.accountRef.label, 1);
      if (flag == 0)
        return;
    }
    // With a null callback and handler, the result is only reachable through this future. Passing
    // the activity lets the authenticator start its own screens.
    AccountManagerFuture<Bundle> future = AccountManager.get(this.accountRef.activity)
        .addAccount(strings[3], null, null, null, this.accountRef.activity, null, null);
    try
    {
      // Blocks until the add flow ends. Cancellation, authenticator failure and I/O trouble
      // surface as the three exceptions caught below.
      Bundle result = future.getResult();
      if (!result.containsKey(strings[7]))
      {
        Log.e(strings[5]);
        if (flag == 0)
          return;
      }
      // The added account's name must equal the label. A mismatch logs both names.
      if (!result.get(strings[1]).equals(this.accountRef.label))
      {
        Log.e(strings[0] + result.get(strings[4]) + strings[2] + this.accountRef.label);
        if (flag == 0)
          return;
      }
      // The UI notice is queued on the main thread, while authorization continues here on the
      // worker thread.
      this.accountRef.activity.runOnUiThread(new AccountAddedTask(this));
      GoogleDriveActivity.accessAuthorizeAccount(this.accountRef.activity, this.accountRef.label, 1);
    }
    catch (AuthenticatorException | OperationCanceledException | IOException e)
    {
      Log.logWarnWithCause(strings[6], e);
    }
  }
}
