/*
 * Clears the current account and moves from ChangeNumber to SMS verification. run stops messaging,
 * drops the current user, deletes a stored file and the IntegrityGuard secondary file, clears the
 * stored name and stores the int 4. It then writes the ban reason and details from
 * EnterPhoneNumber to preferences, starts VerifySms with them and finishes ChangeNumber.
 */
package com.quanotor;

import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvedor.util.Log;

import java.io.File;

class ResetAndVerifyTask
  implements Runnable
{
  private static final String[] strings;
  final ChangeNumber changeNumber;

  ResetAndVerifyTask(ChangeNumber paramChangeNumber)
  {
    this.changeNumber = paramChangeNumber;
  }

  @Override
  public void run()
  {
    App.sendUpdates();
    App.stopMessaging();
    App.currentUser = null;
    // File.delete returns false instead of throwing when the file is absent, and that result is
    // ignored, so a missing file doesn't stop the reset.
    new File(App.instance.getFilesDir(), strings[5]).delete();
    IntegrityGuard.deleteSecondaryFile();
    App.storeName(App.instance, null);
    App.storeInt(this.changeNumber, 4);
    // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously and returns false on failure,
    // which is only logged, so the flow continues even when the values were not saved.
    SharedPreferences.Editor localEditor = this.changeNumber.getSharedPreferences(strings[0], 0).edit();
    localEditor.putString(strings[6], EnterPhoneNumber.banReason);
    localEditor.putString(strings[1], EnterPhoneNumber.banDetails);
    if (!localEditor.commit())
      Log.e(strings[9]);
    // VerifySms receives the ban details and reason as extras, plus a true flag.
    Intent localIntent = new Intent(this.changeNumber, VerifySms.class);
    localIntent.putExtra(strings[3], EnterPhoneNumber.banDetails);
    localIntent.putExtra(strings[7], EnterPhoneNumber.banReason);
    localIntent.putExtra(strings[2], true);
    // The details are added under a further extra only when a cellular network is available.
    if (this.changeNumber.hasCellularNetwork())
    {
      localIntent.putExtra(strings[4], EnterPhoneNumber.banDetails);
      // In this branch the message is logged only when App.debugFlag is set, while the no-network
      // branch logs it unconditionally.
      if (App.debugFlag != 0)
        Log.i(strings[8]);
    }
    else
    {
      Log.i(strings[8]);
    }
    // ChangeNumber is finished right after VerifySms starts, so back navigation doesn't return to
    // it.
    this.changeNumber.startActivity(localIntent);
    this.changeNumber.finish();
  }

  // decodes the obfuscated string table
  static
  {
    // Ten slots are filled in index order: slot 0 through the default case and slot 9 last in case
    // 8, which ends the loop. Each entry XORs its characters with a five-value key chosen by
    // position mod 5, then passes the result through ApplyYou.
    String[] arrayOfString1 = new String[10];
    String str1 = "";
    int i = -1;
    String[] arrayOfString2 = arrayOfString1;
    int j = 0;
    while (true)
    {
      char[] arrayOfChar = str1.toCharArray();
      int k = arrayOfChar.length;
      for (int m = 0; k > m; m++)
      {
        char c = arrayOfChar[m];
        int n;
        switch (m % 5)
        {
        case 0:
          n = 23;
          break;
        case 1:
          n = 123;
          break;
        case 2:
          n = 37;
          break;
        case 3:
          n = 34;
          break;
        default:
          n = 2;
          break;
        }
        arrayOfChar[m] = ((char)(n ^ c));
      }
      String str2 = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
      switch (i)
      {
      case 0:
        arrayOfString1[j] = str2;
        str1 = "";
        j = 2;
        arrayOfString1 = arrayOfString2;
        i = 1;
        continue;
      case 1:
        arrayOfString1[j] = str2;
        str1 = "";
        j = 3;
        arrayOfString1 = arrayOfString2;
        i = 2;
        continue;
      case 2:
        arrayOfString1[j] = str2;
        str1 = "";
        j = 4;
        arrayOfString1 = arrayOfString2;
        i = 3;
        continue;
      case 3:
        arrayOfString1[j] = str2;
        j = 5;
        arrayOfString1 = arrayOfString2;
        str1 = "";
        i = 4;
        continue;
      case 4:
        arrayOfString1[j] = str2;
        j = 6;
        str1 = "";
        i = 5;
        arrayOfString1 = arrayOfString2;
        continue;
      case 5:
        arrayOfString1[j] = str2;
        j = 7;
        str1 = "";
        i = 6;
        arrayOfString1 = arrayOfString2;
        continue;
      case 6:
        arrayOfString1[j] = str2;
        j = 8;
        str1 = "";
        i = 7;
        arrayOfString1 = arrayOfString2;
        continue;
      case 7:
        arrayOfString1[j] = str2;
        j = 9;
        str1 = "";
        i = 8;
        arrayOfString1 = arrayOfString2;
        continue;
      case 8:
        arrayOfString1[j] = str2;
        strings = arrayOfString2;
        break;
      default:
        arrayOfString1[j] = str2;
        str1 = "";
        j = 1;
        arrayOfString1 = arrayOfString2;
        i = 0;
        continue;
      }
      break;
    }
  }
}
