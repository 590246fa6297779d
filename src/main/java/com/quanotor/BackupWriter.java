/*
 * Copies a file's contents into the file host's output path on a background run, then deletes the
 * source file. The host's current file is set to a guarded wrapper while copying and reset to null
 * afterwards.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BackupWriter implements Runnable {
  
  final FileCheckHandler owner;
  final File file;
  
  BackupWriter(FileCheckHandler filechecker, File sourceFile) {
    owner = filechecker;
    file = sourceFile;
  }
  
  @Override
  public void run() {
    try {
      // The current file is set before getOutput is read, so the copy reads the file just set.
      FileHost.setCurrentFile(owner.fileHost, new GuardedFile(file));
      FileOutputStream out = new FileOutputStream(owner.fileHost.getOutputPath());
      FileHost.copyInto(FileHost.getOutput(owner.fileHost), out);
      FileHost.getOutput(owner.fileHost).close();
      FileHost.setCurrentFile(owner.fileHost, null);
      out.close();
    } catch (IOException ioexception) {
      Log.logErrorException(ioexception);
    }
    // Deletion sits outside the try, so the source file is removed even when copying fails.
    file.delete();
  }
}
