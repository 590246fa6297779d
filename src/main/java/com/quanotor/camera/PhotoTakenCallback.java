/*
 * Relays a finished still capture from the platform camera to a PictureCallback. It logs the
 * view's capturing flag and stops the preview on API 11 and later. It then clears the capturing
 * flag and forwards the picture bytes together with the flag as it reads after clearing. The
 * CameraView is reached only through static accessors on CameraView.
 */
package com.quanotor.camera;

import android.hardware.Camera;
import android.os.Build;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class PhotoTakenCallback implements Camera.PictureCallback {
   private static final String[] strings = new String[2];
   final PictureCallback listener;
   final CameraView view;

   static {
      String[] encoded = new String[]{"", ""};
      for (int index = 0; index < encoded.length; index++) {
         strings[index] = decode(encoded[index]);
      }
   }

   PhotoTakenCallback(CameraView view, PictureCallback listener) {
      this.view = view;
      this.listener = listener;
   }

   @Override
   public void onPictureTaken(byte[] data, Camera camera) {
      Log.i(strings[0] + CameraView.isCapturing(this.view));
      // Stopping the preview is attempted only on SDK 11 and later. A failure is logged rather
      // than rethrown, so the flag is still cleared and the listener is still called.
      if (Build.VERSION.SDK_INT >= 11) {
         try {
            CameraView.getCameraFrom(this.view).stopPreview();
         } catch (Exception e) {
            Log.logWarnWithCause(strings[1], e);
         }
      }

      // The flag is cleared before the listener runs, so the listener observes the capture as
      // finished.
      CameraView.setCapturing(this.view, false);
      this.listener.onPictureTaken(data, CameraView.isCapturing(this.view));
   }

   // Reverses the XOR obfuscation of a string literal.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key is picked by index modulo 5: index 3 uses 84, and index 5 wraps back to 35.
         switch (i % 5) {
            case 0:
               key = 35;
               break;
            case 1:
               key = 55;
               break;
            case 2:
               key = 28;
               break;
            case 3:
               key = 84;
               break;
            default:
               key = 75;
               break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }
}
