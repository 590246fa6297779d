/*
 * MediaTransferTask created with false as its second constructor argument. It reads its bytes from
 * the media's own file through a GuardedFileStream and reports a fixed length of 65536.
 * finish(MediaFailure) moves the file to a new media path on SUCCESS before the superclass finish
 * runs. finish(boolean) marks the task done; on success it stores the file length in the message's
 * sequenceNo and updates the message through App.messageSender, and otherwise it cancels the
 * transfer. computeHash returns 32 random bytes in Base64.
 */
package com.quanotor;

import android.util.Base64;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.quanotor.protocol.Packet;

import java.io.File;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class MediaDownloadTask2 extends MediaTransferTask {
   private static final String[] strings;
   /**
    * Set by finish(boolean) and read through isDone; no shown code resets it.
    */
   private boolean done;

   // Decodes the obfuscated string table.
   static {
      // Three passes fill slots 0, 1 and 2 in order, each character XORed with a key chosen by
      // position mod 5 and passed through ApplyYou. For example, position 4 uses key 60.
      String[] decoded = new String[3];
      String encoded = "";
      int state = -1;
      String[] result = decoded;
      int index = 0;
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
               case 0:
                  key = 120;
                  break;
               case 1:
                  key = 88;
                  break;
               case 2:
                  key = 59;
                  break;
               case 3:
                  key = 69;
                  break;
               default:
                  key = 60;
                  break;
            }
            chars[pos] = (char) (key ^ ch);
         }
         String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         switch (state) {
            case 0:
               decoded[index] = value;
               index = 2;
               decoded = result;
               encoded = "";
               state = 1;
               continue;
            case 1:
               decoded[index] = value;
               strings = result;
               break;
            default:
               decoded[index] = value;
               encoded = "";
               index = 1;
               decoded = result;
               state = 0;
               continue;
         }
         break;
      }
   }

   public MediaDownloadTask2(Packet message) {
      super(message, false);
   }

   static boolean isDone(MediaDownloadTask2 mediaDownloadTask2) {
      return mediaDownloadTask2.done;
   }

   @Override
   protected long getFileLength() {
      return 65536L;
   }

   @Override
   public void finish(MediaFailure status) {
      if (status == MediaFailure.SUCCESS) {
         // The target file comes from MediaUtils.newMediaFile, based on the current file.
         // data.file is then pointed at it so later readers see the new location.
         File mediaFile = MediaUtils.newMediaFile(App.instance, this.getMedia().file, (byte)2, 1, true);
         MediaData data = this.getMedia();
         data.file.renameTo(mediaFile);
         data.file = mediaFile;
      }

      // The superclass finish runs after the move, so it sees the updated file.
      super.finish(status);
   }

   @Override
   protected InputStream openInputStream() {
      try {
         Log.i(strings[0]);
         return new GuardedFileStream(this, this.getMedia().file);
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }

   public void finish(boolean succeeded) {
      Log.i(strings[2] + succeeded);
      this.done = true;

      try {
         if (succeeded) {
            MediaData data = this.getMedia();
            // sequenceNo receives the byte count of the file; for example, a 2048-byte file stores
            // 2048.
            this.getMessage().sequenceNo = data.file.length();
            App.messageSender.updateMessage(this.getMessage(), 1);
            if (App.controlFlag == 0) {
               return;
            }
         }

         // The failure path cancels the transfer.
         this.cancelTransfer();
      } catch (RuntimeException cause) {
         throw cause;
      }
   }

   @Override
   protected String computeHash() {
      String encoded;
      try {
         byte[] buffer = new byte[32];
         // The SecureRandom algorithm name comes from slot 1. If that name is unknown, the method
         // throws a RuntimeException wrapping NoSuchAlgorithmException.
         SecureRandom.getInstance(strings[1]).nextBytes(buffer);
         // Flag 2 is Base64.NO_WRAP, so the 32 bytes encode to 44 characters with no line break.
         encoded = Base64.encodeToString(buffer, 2);
      } catch (NoSuchAlgorithmException algorithmException) {
         throw new RuntimeException(algorithmException);
      }

      return encoded;
   }

   @Override
   public void onPostExecute(Object result) {
      // The task result is cast to MediaFailure; a result of any other type fails here.
      this.finish((MediaFailure)result);
   }

   /**
    * T is inferred as RuntimeException at the call site, so any Throwable leaves unwrapped; the
    * method never returns.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
      throw (T)e;
   }
}
