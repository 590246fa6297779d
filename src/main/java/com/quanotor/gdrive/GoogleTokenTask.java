/*
 * Fetches an OAuth token for a named account with GoogleAuthUtil.getToken and hands it to the
 * SettingsGoogleDrive screen as an activity result with request code 1. Success stores the token,
 * and every failure clears it. Four of the six paths open the screen's token lock, a
 * user-recoverable error closes it, and a Play Services error leaves it alone. Failures that need
 * UI post a runnable to the UI thread. Log texts and extra keys come from a nine-entry table built
 * at class load.
 */
package com.quanotor.gdrive;


import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.lanvedor.util.Log;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

class GoogleTokenTask implements Runnable {
   private static final String[] texts;
   final SettingsGoogleDrive settings;
   final String accountName;

   GoogleTokenTask(SettingsGoogleDrive settings, String accountName) {
      this.settings = settings;
      this.accountName = accountName;
   }

   /**
    * GoogleAuthUtil.getToken blocks and throws if called on the main thread, so run must be called
    * off the main thread.
    */
   public void run() {
      try {
         Log.i(texts[5] + GoogleDriveUtils.normalizeName(this.accountName));
         // texts[3] is the scope passed to getToken. The token is stored on the settings screen
         // and then read back for the result intent.
         SettingsGoogleDrive.setAuthToken(this.settings, GoogleAuthUtil.getToken(this.settings, this.accountName, texts[3], (Bundle)null));
         Log.i(texts[0] + GoogleDriveUtils.normalizeName(this.accountName) + texts[1]);
         Intent intent = new Intent();
         intent.putExtra(texts[8], SettingsGoogleDrive.getAuthToken(this.settings));
         intent.putExtra(texts[4], this.accountName);
         // -1 is Activity.RESULT_OK. This success therefore reaches onActivityResult the same way
         // as a result from the consent screen started below with request code 1.
         this.settings.onActivityResult(1, -1, intent);
         // The lock is opened only after onActivityResult has run with the new token.
         SettingsGoogleDrive.getTokenLock(this.settings).open();
      } catch (GooglePlayServicesAvailabilityException e) {
         this.settings.runOnUiThread(new PlayServicesErrorRunnable2(this));
         Log.logErrorWithCause(texts[6], e);
         SettingsGoogleDrive.setAuthToken(this.settings, (String)null);
      } catch (UserRecoverableAuthException e) {
         SettingsGoogleDrive.getTokenLock(this.settings).close();
         SettingsGoogleDrive.setAuthToken(this.settings, (String)null);
         this.settings.startActivityForResult(e.getIntent(), 1);
      } catch (IOException e) {
         Log.logErrorWithCause(texts[7], e);
         SettingsGoogleDrive.setAuthToken(this.settings, (String)null);
         SettingsGoogleDrive.getTokenLock(this.settings).open();
         this.settings.runOnUiThread(new NetworkErrorRunnable(this));
      } catch (GoogleAuthException e) {
         Log.logErrorWithCause(texts[2], e);
         SettingsGoogleDrive.setAuthToken(this.settings, (String)null);
         SettingsGoogleDrive.getTokenLock(this.settings).open();
         this.settings.runOnUiThread(new UnableToAccessRunnable(this));
      } catch (SecurityException e) {
         Log.logErrorWithCause(texts[2], e);
         SettingsGoogleDrive.setAuthToken(this.settings, (String)null);
         SettingsGoogleDrive.getTokenLock(this.settings).open();
         this.settings.runOnUiThread(new UnableToAccessRunnable(this));
      }

   }

   // decodes the obfuscated string table
   static {
      // Nine passes fill slots 0 to 8. State -1 writes slot 0, states 0 to 6 write slots 1 to 7,
      // and state 7 writes slot 8, publishes the table as texts and leaves the loop.
      String[] strings = new String[9];
      String encoded = "";
      int state = -1;
      String[] table = strings;
      int slot = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each character is XOR-ed with one of five keys chosen by index mod 5, so index 7 uses
         // the case 2 key.
         for(int index = 0; length > index; ++index) {
            char current = chars[index];
            char key;
            switch(index % 5) {
            case 0:
               key = 120;
               break;
            case 1:
               key = 34;
               break;
            case 2:
               key = 10;
               break;
            case 3:
               key = 62;
               break;
            default:
               key = 37;
            }

            chars[index] = (char)(current ^ key);
         }

         String decoded = (yo.ApplyYou((new String(chars)).intern()));
         switch(state) {
         case 0:
            strings[slot] = decoded;
            slot = 2;
            encoded = "";
            state = 1;
            strings = table;
            break;
         case 1:
            strings[slot] = decoded;
            slot = 3;
            encoded = "";
            state = 2;
            strings = table;
            break;
         case 2:
            strings[slot] = decoded;
            slot = 4;
            encoded = "";
            state = 3;
            strings = table;
            break;
         case 3:
            strings[slot] = decoded;
            slot = 5;
            encoded = "";
            state = 4;
            strings = table;
            break;
         case 4:
            strings[slot] = decoded;
            slot = 6;
            encoded = "";
            state = 5;
            strings = table;
            break;
         case 5:
            strings[slot] = decoded;
            slot = 7;
            encoded = "";
            state = 6;
            strings = table;
            break;
         case 6:
            strings[slot] = decoded;
            slot = 8;
            encoded = "";
            state = 7;
            strings = table;
            break;
         case 7:
            strings[slot] = decoded;
            texts = table;
            break decode;
         default:
            strings[slot] = decoded;
            encoded = "";
            slot = 1;
            strings = table;
            state = 0;
         }
      }
   }
}
