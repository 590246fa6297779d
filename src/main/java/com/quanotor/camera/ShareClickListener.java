/*
 * Sends a recorded video on click. When a chat is set, it sends the video file with its caption
 * directly through MediaUtils. With no chat, or in the legacy flow after a failed send, it opens
 * ContactPicker with a file URI carrying the caption. Afterwards it notifies the media scanner
 * about the file and finishes the activity.
 */
package com.quanotor.camera;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.quanotor.App;
import com.quanotor.BackupCallback;
import com.quanotor.ContactPicker;
import com.quanotor.R;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

class ShareClickListener extends ClickHandler {
   private static final String[] strings = new String[6];
   final CameraActivity activity;

   static {
      String[] encoded = new String[]{"", "", "", "", "", ""};
      for (int index = 0; index < encoded.length; index++) {
         strings[index] = decode(encoded[index]);
      }
   }

   ShareClickListener(CameraActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      boolean legacy = CameraActivity.legacyFlow;
      String caption = CameraActivity.getCaptionEntry(this.activity).getText().toString();
      boolean pickContact = true;
      if (CameraActivity.getChat(this.activity) != null) {
         pickContact = false;
         try {
            // The direct send passes the byte 3, 0 and false through unchanged, along with the
            // caption text.
            MediaUtils.sendFileToAppWithCaption(this.activity, CameraActivity.getChat(this.activity).contactKey, CameraActivity.getVideoFile(this.activity), (byte)3, 0, false, caption);
         } catch (IOException e) {
            // A no-space failure is detected by the message containing strings[4]. A null message
            // counts as some other failure.
            String message = e.getMessage();
            boolean noSpace;
            if (message != null) {
               noSpace = e.getMessage().contains(strings[4]);
            } else {
               noSpace = false;
            }

            // On a no-space failure the activity, cast to BackupCallback, gets a status text, and
            // the legacy flow also shows a toast. Any other failure shows only the toast.
            if (noSpace) {
               App.updateStatusText((BackupCallback)this.activity, this.activity.getString(R.string.error_no_disc_space));
               if (legacy) {
                  App.showToast(this.activity.getBaseContext(), R.string.share_failed, 0);
               }
            } else {
               App.showToast(this.activity.getBaseContext(), R.string.share_failed, 0);
            }

            Log.e(strings[0] + e.toString());
            // in the legacy flow a failed send falls back to the contact picker
            pickContact = legacy;
         }
      }

      if (pickContact) {
         Intent intent = new Intent(this.activity.getBaseContext(), ContactPicker.class);
         intent.setType(strings[5]);
         Uri fileUri = Uri.fromFile(CameraActivity.getVideoFile(this.activity));
         Uri shareUri;
         // The caption is added as a query parameter only when it is non-empty, so a blank caption
         // sends the plain file URI.
         if (!TextUtils.isEmpty(caption)) {
            shareUri = fileUri.buildUpon().appendQueryParameter(strings[1], caption).build();
         } else {
            shareUri = fileUri;
         }

         intent.putExtra(strings[2], shareUri);
         intent.putExtra(strings[3], true);
         this.activity.startActivity(intent);
      }

      // This runs on every path through the method, whether or not the send or the picker ran.
      MediaUtils.notifyMediaScanner(this.activity, Uri.fromFile(CameraActivity.getVideoFile(this.activity)));
      this.activity.finish();
   }

   // Reverses the XOR obfuscation of a string literal.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key is chosen by position modulo 5: index 4 uses 110, and index 9 also uses 110.
         switch (i % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 112;
               break;
            case 2:
               key = 23;
               break;
            case 3:
               key = 68;
               break;
            default:
               key = 110;
               break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }
}
