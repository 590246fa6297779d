package com.quanotor.gdrive;

/**
 * Callback interface with separate int hooks for progress updates, status changes and the final
 * result.
 */
public interface DriveProgressListener2 {
   void onProgress(int progress);

   void onStatus(int status);

   void onFinished(int result);
}
