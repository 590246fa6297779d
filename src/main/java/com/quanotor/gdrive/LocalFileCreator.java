/*
 * For each key in the cache source, builds a file under the app cache directory. When that file
 * lies inside the root directory and does not exist yet, it creates the parent directories and
 * then an empty file, logging each failure with the file's absolute path. The control flag is read
 * once at the start; when it is nonzero, the loop stops after the first key.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import jo.yousef.whatsapp.yo;

// Creates empty local files (and their parent directories) for every listed entry.
class LocalFileCreator implements Runnable {
   /**
    * Log prefixes by failure kind: index 0 for a parent directory that could not be made, 1 for a
    * false createNewFile, 2 for an IOException.
    */
   private static final String[] errorMessages = new String[]{yo.ApplyYou("".intern()), yo.ApplyYou("".intern()), yo.ApplyYou("".intern())};

   final GoogleDriveActivity activity;
   final DriveFileCache source;

   LocalFileCreator(GoogleDriveActivity activity, DriveFileCache source) {
      this.activity = activity;
      this.source = source;
   }

   public void run() {
      // Read once, so the whole run uses one value even if the static field changes meanwhile.
      int flag = GoogleDriveService.controlFlag;
      FileHelper.initDirectories();

      for (String name : (Set<String>) this.source.getKeys()) {
         File file = new File(App.cacheDir, name);

         if(FileHelper.isInRootDir(file)) {
            if(!file.exists()) {
               File parentDir = file.getParentFile();
               // mkdirs runs only when the parent is missing, so parentReady is false only if
               // making the directories failed.
               boolean parentReady = parentDir.exists() || parentDir.mkdirs();
               if(!parentReady) {
                  Log.e(errorMessages[0] + file.getAbsolutePath());
               }

               // With the control flag set, creation is attempted even if the parent could not be made.
               if(parentReady || flag != 0) {
                  try {
                     // Checks exists again before creating; a false createNewFile result is logged
                     // as a failure, not thrown.
                     if(!file.exists() && !file.createNewFile()) {
                        Log.e(errorMessages[1] + file.getAbsolutePath());
                     }
                  } catch (IOException e) {
                     Log.logErrorWithCause(errorMessages[2] + file.getAbsolutePath(), e);
                  }
               }
            }
         }

         // A nonzero flag ends the loop after the first key, whether or not a file was made for
         // it.
         if(flag != 0) {
            break;
         }
      }

   }
}
