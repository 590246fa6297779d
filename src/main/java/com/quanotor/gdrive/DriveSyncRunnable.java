/*
 * Runs one Drive sync pass for a GoogleDriveService. It records a start time if none is set, wraps
 * the work in the service's task tracker begin and end, checks the account and only then performs
 * the sync. Each known DriveException subtype is logged, and all but the auth one also move the
 * service into its own numeric state. Log texts come from a five-entry table filled at class load.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class DriveSyncRunnable implements Runnable {
   private static final String[] texts;
   final GoogleDriveService service;

   DriveSyncRunnable(GoogleDriveService service) {
      this.service = service;
   }

   public void run() {
      // A negative start time means none is recorded yet, so the first run sets it and later runs
      // keep that value.
      if (GoogleDriveService.getStartTime() < 0L) {
         GoogleDriveService.setStartTime(System.currentTimeMillis());
      }

      // synced stays false unless performSync returns true. accountReady starts true, so an
      // exception thrown before or inside checkAccount leaves it true, and run then passes the
      // final check.
      boolean synced = false;
      boolean accountReady = true;
      try {
         try {
            GoogleDriveService.getTaskTracker(this.service).begin();
            accountReady = GoogleDriveService.checkAccount(this.service, GoogleDriveService.getAccount(this.service));
            if (accountReady) {
               synced = GoogleDriveService.performSync(this.service);
            }
         } catch (BackupAuthException e) {
            Log.logErrorWithCause(texts[0], e);
         } catch (BackupIoException e) {
            this.service.setState(11);
            Log.logErrorWithCause(texts[1], e);
         } catch (BackupRestoreException e) {
            this.service.setState(18);
            Log.logErrorWithCause(texts[3], e);
         } catch (BackupLookupException e) {
            this.service.setState(17);
            Log.logErrorWithCause(texts[4], e);
         } catch (BackupQuotaException e) {
            this.service.setState(15);
            Log.logErrorWithCause(texts[2], e);
         }
      } catch (Throwable e) {
         GoogleDriveService.getTaskTracker(this.service).end(false);
         throw e;
      }

      // Reached after success or after a handled failure; end gets true only when performSync
      // returned true.
      GoogleDriveService.getTaskTracker(this.service).end(synced);
      // Stops here when checkAccount reported the account as not ready.
      if (!accountReady) {
         return;
      }

      System.currentTimeMillis();
   }

   // decodes the obfuscated string table
   static {
      // Five passes fill the table. State -1 writes slot 0, states 0, 1 and 2 write slots 1 to 3,
      // and state 3 writes slot 4, publishes the table as texts and exits. Each pass XORs
      // characters with keys chosen by index mod 5 and passes the result through yo.ApplyYou.
      String[] strings = new String[5];
      int state = -1;
      String[] table = strings;
      int slot = 0;

      decode:
      while(true) {
         char[] chars = "".toCharArray();
         int length = chars.length;

         for(int index = 0; length > index; ++index) {
            char current = chars[index];
            char key;
            switch(index % 5) {
            case 0:
               key = 50;
               break;
            case 1:
               key = 61;
               break;
            case 2:
               key = 30;
               break;
            case 3:
               key = 14;
               break;
            default:
               key = 93;
            }

            chars[index] = (char)(current ^ key);
         }

         String decoded = (yo.ApplyYou((new String(chars)).intern()));
         switch(state) {
         case 0:
            strings[slot] = decoded;
            slot = 2;
            strings = table;
            state = 1;
            break;
         case 1:
            strings[slot] = decoded;
            slot = 3;
            strings = table;
            state = 2;
            break;
         case 2:
            strings[slot] = decoded;
            slot = 4;
            strings = table;
            state = 3;
            break;
         case 3:
            strings[slot] = decoded;
            texts = table;
            break decode;
         default:
            strings[slot] = decoded;
            slot = 1;
            strings = table;
            state = 0;
         }
      }
   }
}
