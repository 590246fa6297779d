/*
 * Reads files or streams fully into byte arrays and closes streams quietly. readBytes(InputStream)
 * copies the stream in 4096-byte chunks into an output buffer presized from available(), then
 * closes the stream. It logs available() before rethrowing an out-of-memory error. Every
 * throwable, checked or not, passes through rethrow, which throws it unchanged.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {
   private static final String logTag;

   /**
    * A null argument is ignored and an IOException from close is swallowed, so cleanup never
    * replaces the caller's result.
    */
   static void closeQuietly(Closeable closeable) {
      if(closeable != null) {
         try {
            closeable.close();
         } catch (IOException e) {
         }
      }

   }

   public static byte[] readBytes(File file) throws IOException {
      try {
         // Delegates to the stream overload, which reads and closes the stream opened from the
         // file's path.
         return readBytes(new FileInputStream(file.getPath()));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static byte[] readBytes(InputStream stream) throws IOException {
      try {
         int flag = App.debugFlag;

         try {
            // available() is only an estimate used as the initial capacity. The output grows past
            // it as needed.
            ByteArrayOutputStream output = new ByteArrayOutputStream(stream.available());
            byte[] buffer = new byte[4096];

            do {
               int read = stream.read(buffer);
               // A negative count (end of stream) or zero ends the copy.
               if(read <= 0) {
                  break;
               }

               output.write(buffer, 0, read);
            } while(flag == 0);

            closeQuietly((Closeable)stream);
            return output != null ? output.toByteArray() : null;
         } catch (OutOfMemoryError e) {
            Log.w(logTag + stream.available());
            throw e;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable, including checked ones, without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Decodes the obfuscated log message.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 120;
            break;
         case 2:
            key = 80;
            break;
         case 3:
            key = 87;
            break;
         default:
            key = 64;
         }

         chars[i] = (char)(key ^ c);
      }

      logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
   }
}
