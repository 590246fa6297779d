/*
 * Saves captioned media into the current chat off the main thread and reports the outcome.
 * doInBackground calls MediaUtils.processSharedImage with the chat's contactKey and the URI built
 * by CaptionSendListener, and returns any caught failure instead of throwing it. onPostExecute
 * hides the progress view, shows a toast chosen by failure type and finishes the activity. The
 * task uses raw AsyncTask types, so the result travels as Object and is cast back to Throwable.
 */
package com.quanotor.camera;

import android.net.Uri;
import android.os.AsyncTask;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.UtilException;
import com.quanotor.App;
import com.quanotor.R;

import java.io.FileNotFoundException;
import java.io.IOException;

import jo.yousef.whatsapp.yo;

class SaveMediaTask extends AsyncTask {
   private static final String logPrefix;
   final CaptionSendListener host;
   final Uri uri;

   static {
      logPrefix = decode("");
   }

   SaveMediaTask(CaptionSendListener host, Uri uri) {
      this.host = host;
      this.uri = uri;
   }

   /**
    * Returns null on success. Only the four listed failure types are caught and returned, and any
    * other exception propagates out of the background call.
    */
   protected Throwable saveMedia(Void... params) {
      Throwable error;

      try {
         MediaUtils.processSharedImage(this.host.activity, CameraActivity.getChat(this.host.activity).contactKey, this.uri);
         error = null;
      } catch (OutOfMemoryError | IOException | UtilException | SecurityException e) {
         error = e;
         Log.e(logPrefix + e.getMessage());
      }

      return error;
   }

   /**
    * A null error skips every check and just finishes. Outside the legacy flow the first matching
    * failure shows its toast and finishes. In the legacy flow the checks continue and the final
    * finish runs.
    */
   protected void handleResult(Throwable error) {
      boolean legacy = CameraActivity.legacyFlow;
      this.host.activity.findViewById(R.id.save_progress).setVisibility(8);
      if (error instanceof FileNotFoundException) {
         App.showToast(this.host.activity, R.string.camera_failed, 1);
         if (!legacy) {
            this.host.activity.finish();
            return;
         }
      }

      if (error instanceof OutOfMemoryError) {
         App.showToast(this.host.activity, R.string.camera_failed, 1);
         if (!legacy) {
            this.host.activity.finish();
            return;
         }
      }

      if (error instanceof IOException) {
         App.showToast(this.host.activity, R.string.camera_failed, 1);
         if (!legacy) {
            this.host.activity.finish();
            return;
         }
      }

      if (error instanceof UtilException) {
         App.showToast(this.host.activity, R.string.camera_failed, 1);
         if (!legacy) {
            this.host.activity.finish();
            return;
         }
      }

      // A permission failure shows its own short toast instead of the generic long camera failure
      // toast.
      if (error instanceof SecurityException) {
         App.showToast(this.host.activity, R.string.no_access_permission, 0);
      }

      this.host.activity.finish();
   }

   @Override
   protected Object doInBackground(Object[] params) {
      // Dispatches to the typed helper by casting the raw parameter array.
      return this.saveMedia((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.handleResult((Throwable)result);
   }

   // Reverses the XOR obfuscation of a string literal.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key repeats every five characters: index 6 gives 6 % 5 = 1, so key 66 is used.
         switch (i % 5) {
            case 0:
               key = 80;
               break;
            case 1:
               key = 66;
               break;
            case 2:
               key = 120;
               break;
            case 3:
               key = 127;
               break;
            default:
               key = 22;
               break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }
}
