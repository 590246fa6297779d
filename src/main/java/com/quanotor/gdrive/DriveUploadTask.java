package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import jo.yousef.whatsapp.yo;

class DriveUploadTask implements Runnable {
   private static final String[] MESSAGES;

   static {
      // Four passes fill the array. Step -1 writes slot 0, steps 0 and 1 write slots 1 and 2, and
      // step 2 writes slot 3 and publishes. Unlike the other initializers, every pass here reads
      // the same literal.
      String[] result = new String[4];
      int step = -1;
      String[] target = result;
      int index = 0;

      while(true) {
         char[] chars = "".toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 99;
               break;
            case 1:
               key = 32;
               break;
            case 2:
               key = 47;
               break;
            case 3:
               key = 8;
               break;
            default:
               key = 56;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = yo.ApplyYou(new String(chars).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            index = 2;
            target = result;
            step = 1;
            continue;
         case 1:
            target[index] = decoded;
            index = 3;
            target = result;
            step = 2;
            continue;
         case 2:
            target[index] = decoded;
            MESSAGES = result;
            break;
         default:
            target[index] = decoded;
            index = 1;
            target = result;
            step = 0;
            continue;
         }
         break;
      }
   }

   final GoogleDriveService service;
   /**
    * Set on BackupIoException together with status 11. Once set, this task and any other task
    * holding the same object return without uploading.
    */
   final AtomicBoolean httpFailed;
   /**
    * Set on BackupAuthException together with status 12.
    */
   final AtomicBoolean ioFailed;
   /**
    * Set on BackupQuotaException together with status 15.
    */
   final AtomicBoolean authFailed;
   final File localFile;
   final String fileName;
   final String folderId;
   final long fileSize;
   /**
    * Receives displayName for each file that is added to the skipped total.
    */
   final ArrayList uploadedNames;
   final String displayName;
   final CountDownLatch doneLatch;

   DriveUploadTask(GoogleDriveService service, AtomicBoolean httpFailed, AtomicBoolean ioFailed, AtomicBoolean authFailed, File localFile, String fileName, String folderId, long fileSize, ArrayList uploadedNames, String displayName, CountDownLatch doneLatch) {
      this.service = service;
      this.httpFailed = httpFailed;
      this.ioFailed = ioFailed;
      this.authFailed = authFailed;
      this.localFile = localFile;
      this.fileName = fileName;
      this.folderId = folderId;
      this.fileSize = fileSize;
      this.uploadedNames = uploadedNames;
      this.displayName = displayName;
      this.doneLatch = doneLatch;
   }

   @Override
   public void run() {
      // A break out of this label skips the skipped-total step but still reaches the summary. A
      // return inside it runs the finally block and then ends the method, so no summary is
      // reported.
      recordResult: {
         try {
            // If the service is inactive or any flag is set, the task returns here. The finally
            // block still counts the latch down, so a waiter's count reaches zero even for files
            // that were never attempted.
            if (!GoogleDriveService.isActive(this.service)) {
               return;
            }

            if (this.httpFailed.get()) {
               return;
            }

            if (this.ioFailed.get()) {
               return;
            }

            if (this.authFailed.get()) {
               return;
            }

            boolean uploaded;
            try {
               uploaded = GoogleDriveService.uploadFile(this.service, this.localFile, this.fileName, this.folderId, this.fileSize);
            } catch (BackupIoException e) {
               Log.logWarnWithCause(MESSAGES[0], e);
               this.httpFailed.set(true);
               this.service.reportStatus(11);
               uploaded = false;
            } catch (BackupAuthException e) {
               Log.logWarnWithCause(MESSAGES[1], e);
               this.ioFailed.set(true);
               this.service.reportStatus(12);
               uploaded = false;
            } catch (BackupLookupException e) {
               Log.logWarnWithCause(MESSAGES[2], e);
               uploaded = false;
            } catch (BackupQuotaException e) {
               Log.logWarnWithCause(MESSAGES[3], e);
               this.authFailed.set(true);
               this.service.reportStatus(15);
               uploaded = false;
            }

            // Example: a 4096-byte file that uploads adds 4096 to the uploaded total and reports
            // the new total. When flagValue is zero, the break leaves the block; when it is
            // nonzero, execution falls through and the 4096 is also added to the skipped total.
            if (uploaded) {
               GoogleDriveService.getUploadedBytes(this.service).addAndGet(this.fileSize);
               GoogleDriveService.reportProgress(GoogleDriveService.getUploadedBytes(this.service).get());
               if (GoogleDriveService.flagValue == 0) {
                  break recordResult;
               }
            }

            // Reached for every failed upload. When flagValue is nonzero, successful uploads also
            // reach it.
            GoogleDriveService.getSkippedBytes(this.service).addAndGet(this.fileSize);
            this.uploadedNames.add(this.displayName);
         } finally {
            // Counting down in finally means a waiter is released even when uploadFile throws an
            // unchecked exception.
            this.doneLatch.countDown();
         }
      }

      // The latch has already been counted down at this point, so a waiter may move on before or
      // while this summary is reported.
      if (GoogleDriveService.isActive(this.service)) {
         GoogleDriveService.getSummaryListener(this.service).reportSummary(GoogleDriveService.getUploadedBytes(this.service).get(), GoogleDriveService.getSkippedBytes(this.service).get(), GoogleDriveService.getRootFolderId(this.service));
      }
   }
}
