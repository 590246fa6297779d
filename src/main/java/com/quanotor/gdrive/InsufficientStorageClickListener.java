package com.quanotor.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.lanvedor.util.FileSizeUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.App;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class InsufficientStorageClickListener implements View.OnClickListener {
   private static final String[] MESSAGES;

   static {
      // Nine passes fill slots 0 to 8 in order. Step -1 writes slot 0, steps 0 to 6 write slots 1
      // to 7, and step 7 writes slot 8 and publishes the array.
      String[] result = new String[9];
      String source = "";
      int step = -1;
      String[] target = result;
      int index = 0;

      while(true) {
         char[] chars = source.toCharArray();
         int length = chars.length;

         // Each character is XORed with the key for pos % 5; for example, position 5 uses 4 and
         // position 8 uses 18.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 4;
               break;
            case 1:
               key = 82;
               break;
            case 2:
               key = 62;
               break;
            case 3:
               key = 18;
               break;
            default:
               key = 106;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = yo.ApplyYou(new String(chars).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            source = "";
            index = 2;
            target = result;
            step = 1;
            continue;
         case 1:
            target[index] = decoded;
            source = "";
            index = 3;
            target = result;
            step = 2;
            continue;
         case 2:
            target[index] = decoded;
            source = "";
            index = 4;
            target = result;
            step = 3;
            continue;
         case 3:
            target[index] = decoded;
            index = 5;
            target = result;
            source = "";
            step = 4;
            continue;
         case 4:
            target[index] = decoded;
            index = 6;
            source = "";
            step = 5;
            target = result;
            continue;
         case 5:
            target[index] = decoded;
            index = 7;
            source = "";
            step = 6;
            target = result;
            continue;
         case 6:
            target[index] = decoded;
            index = 8;
            source = "";
            step = 7;
            target = result;
            continue;
         case 7:
            target[index] = decoded;
            MESSAGES = result;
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

   final GoogleDriveActivity activity;
   final String accountName;
   final long requiredSpace;
   final long sizeHint;
   final BackupSession callback;
   final DriveFileCache restoreState;
   final BackupParams listener;

   InsufficientStorageClickListener(GoogleDriveActivity activity, String accountName, long requiredSpace, long sizeHint, BackupSession callback, DriveFileCache restoreState, BackupParams listener) {
      this.activity = activity;
      this.accountName = accountName;
      this.requiredSpace = requiredSpace;
      this.sizeHint = sizeHint;
      this.callback = callback;
      this.restoreState = restoreState;
      this.listener = listener;
   }

   @Override
   public void onClick(View view) {
      // The comparison is strict, so free space exactly equal to the restore size goes on to
      // restore. For example, 500 MB free against a 600 MB restore shows the dialog, while 600 MB
      // free proceeds.
      if(App.getAvailableStorage() < GoogleDriveActivity.getRestoreSizeBytes(this.activity)) {
         // Slots 6 and 8 surround the two numbers in this log line.
         Log.i(MESSAGES[6] + App.getAvailableStorage() + MESSAGES[8] + GoogleDriveActivity.getRestoreSizeBytes(this.activity));
         String message;
         // The message string depends on whether storage is removable. Both versions take the
         // formatted restore size as their one format argument.
         if(App.isStorageRemovable()) {
            message = this.activity.getString(R.string.gdrive_insufficient_sdcard_storage_message);
         } else {
            message = this.activity.getString(R.string.gdrive_insufficient_shared_storage_message);
         }

         message = String.format(message, new Object[]{FileSizeUtils.formatSize(this.activity, GoogleDriveActivity.getRestoreSizeBytes(this.activity))});
         DialogFragment fragment = new PromptDialogFragment();
         Bundle arguments = new Bundle();
         // Slot 7 carries request code 13, and slots 0, 1, 5 and 3 carry the title, the message,
         // the settings button text and the OK button text.
         arguments.putInt(MESSAGES[7], 13);
         arguments.putString(MESSAGES[0], this.activity.getString(R.string.gdrive_insufficient_sdcard_storage_title));
         arguments.putString(MESSAGES[1], message);
         arguments.putString(MESSAGES[5], this.activity.getString(R.string.btn_storage_settings));
         arguments.putString(MESSAGES[3], this.activity.getString(R.string.ok));
         fragment.setArguments(arguments);
         fragment.show(this.activity.getSupportFragmentManager(), (String)null);
      } else {
         Log.i(MESSAGES[2] + GoogleDriveUtils.normalizeName(this.accountName));
         Log.i(MESSAGES[4]);
         // The auth-retry flag is set before the progress UI appears and the restore task is
         // queued.
         GoogleDriveActivity.getAuthRetry(this.activity).set(true);
         GoogleDriveActivity.accessShowDownloadProgress(this.activity);
         // The restore runs on the executor, so the click handler returns right away.
         TaskExecutor.execute(new RestoreRunnable(this));
      }
   }
}
