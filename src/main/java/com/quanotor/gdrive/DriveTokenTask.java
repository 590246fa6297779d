/*
 * Runs a blocking auth-token request for one account and feeds the outcome back into a
 * GoogleDriveActivity. On success the token is stored through setPickedAccountName, sent with the
 * account name to the activity's onActivityResult as an OK result, and the accountPicked object is
 * opened. Every failure clears the stored value. A recoverable auth error closes accountPicked and
 * launches the recovery intent under the same request code, while the other errors post an error
 * runnable to the UI thread.
 */
package com.quanotor.gdrive;


import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.lanvedor.util.Log;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

class DriveTokenTask
  implements Runnable
{
  private static final String[] strings;
  // Decodes the XOR-encoded string table
  static
  {
    String[] strs=new String[9];
    int stringsCounter=0;
    String encodedString="";
    int encodingCounter=-1;
    // Decoding works as in the other tables: each character is XORed with a key chosen by its
    // index mod 5, then interned and passed through yo.ApplyYou. The counters walk slots 0 to 8,
    // and the ninth pass publishes the array.
    while(true){
		char[] encodedChars=encodedString.toCharArray();
        int charsLength = encodedChars.length;
        for (int i=0;charsLength > i; i++)
        {
            char encodedChar=encodedChars[i];
            int charOffset;
            switch(i % 5)
            {
            default:
             charOffset=127;
            break;
            case 0:
              charOffset=112;
            break;
            case 1:
              charOffset=24;
            break;
            case 2:
              charOffset=29;
            break;
            case 3:
              charOffset=77;
            break;    
            }
            encodedChars[i]=(char)(encodedChar^charOffset);
        }
        String decodedValue=new String(encodedChars).intern();
        decodedValue= yo.ApplyYou(decodedValue);
        switch (encodingCounter){
         default:
         strs[stringsCounter]=decodedValue;
           stringsCounter=1;
           encodingCounter=0;
           encodedString="";
           continue;
        case 0:
           strs[stringsCounter]=decodedValue;
           stringsCounter=2;
           encodingCounter=1;
           encodedString="";
           continue;
        case 1:
         strs[stringsCounter]=decodedValue;
           stringsCounter=3;
           encodingCounter=2;
           encodedString="";
           continue;
        case 2:
         strs[stringsCounter]=decodedValue;
           stringsCounter=4;
           encodingCounter=3;
           encodedString="";
           continue;
        case 3:
         strs[stringsCounter]=decodedValue;
           stringsCounter=5;
           encodingCounter=4;
           encodedString="";
           continue;
        case 4:
         strs[stringsCounter]=decodedValue;
           stringsCounter=6;
           encodingCounter=5;
           encodedString="";
           continue;
        case 5:
         strs[stringsCounter]=decodedValue;
           stringsCounter=7;
           encodingCounter=6;
           encodedString="";
           continue;
        case 6:
         strs[stringsCounter]=decodedValue;
           stringsCounter=8;
           encodingCounter=7;
           encodedString="";
           continue;
        case 7:
         strs[stringsCounter]=decodedValue;
           strings=strs;
          break;   
        }
        break;
       }
    }
  final GoogleDriveActivity activity;
  final String accountName;
  /**
   * This request code is reused for the direct onActivityResult call and for the recovery
   * activity, so both outcomes reach the same handler.
   */
  final int requestCode;

  DriveTokenTask(GoogleDriveActivity paramGoogleDriveActivity, String paramString, int paramInt)
  {
    this.activity = paramGoogleDriveActivity;
    this.accountName = paramString;
    this.requestCode = paramInt;
  }

  public void run()
  {
    try
    {
      Log.i(strings[0] + GoogleDriveUtils.normalizeName(this.accountName));
      // The value stored by setPickedAccountName is the token returned by getToken, not the
      // account name, and the scope requested is strings[5].
      GoogleDriveActivity.setPickedAccountName(this.activity, GoogleAuthUtil.getToken(this.activity, this.accountName, strings[5], null));
      Log.i(strings[4] + GoogleDriveUtils.normalizeName(this.accountName) + strings[8]);
      Intent localIntent = new Intent();
      localIntent.putExtra(strings[3], GoogleDriveActivity.getPickedAccountName(this.activity));
      localIntent.putExtra(strings[6], this.accountName);
      // The result handler is called directly with -1, which is Activity.RESULT_OK, so it runs on
      // the thread executing this task.
      this.activity.onActivityResult(this.requestCode, -1, localIntent);
      GoogleDriveActivity.getAccountPicked(this.activity).open();
      return;
    }
    catch (GooglePlayServicesAvailabilityException localGooglePlayServicesAvailabilityException)
    {
      // GooglePlayServicesAvailabilityException extends UserRecoverableAuthException, so it must
      // be caught first for this path to apply. This path leaves the accountPicked object
      // untouched.
      this.activity.runOnUiThread(new PlayServicesErrorRunnable(this));
      Log.logErrorWithCause(strings[7], localGooglePlayServicesAvailabilityException);
      GoogleDriveActivity.setPickedAccountName(this.activity, null);
      return;
    }
    catch (UserRecoverableAuthException localUserRecoverableAuthException)
    {
      // Here accountPicked is closed rather than opened, and restore state 25 is recorded before
      // the recovery intent is started.
      GoogleDriveActivity.getAccountPicked(this.activity).close();
      GoogleDriveActivity.setPickedAccountName(this.activity, null);
      GoogleDriveActivity.setRestoreState(this.activity, 25);
      this.activity.startActivityForResult(localUserRecoverableAuthException.getIntent(), this.requestCode);
      return;
    }
    catch (IOException localIOException)
    {
      Log.logErrorWithCause(strings[1], localIOException);
      GoogleDriveActivity.setPickedAccountName(this.activity, null);
      GoogleDriveActivity.getAccountPicked(this.activity).open();
      this.activity.runOnUiThread(new NetworkUnavailableRunnable(this));
      return;
    }
    catch (SecurityException|GoogleAuthException localSecurityException)
    {
      // This multi-catch has to follow the recoverable case because UserRecoverableAuthException
      // extends GoogleAuthException.
      Log.logErrorWithCause(strings[2], localSecurityException);
      GoogleDriveActivity.setPickedAccountName(this.activity, null);
      GoogleDriveActivity.getAccountPicked(this.activity).open();
      this.activity.runOnUiThread(new AccountErrorRunnable(this));
    }
  }
}
