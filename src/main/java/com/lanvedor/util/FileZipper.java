/*
 * Packs a list of files into one zip archive, either in App.cacheDir or in the root directory
 * given by App.cryptoHelper, and returns that archive. Each file is copied through a shared 16 KB
 * buffer into an entry named by the file's own name. A null or empty list, or a null App.cacheDir,
 * returns null before anything is opened. An IOException while writing, or a failed final close,
 * also returns null after both streams are closed; any other Throwable closes both streams and is
 * rethrown.
 */
package com.lanvedor.util;

import com.quanotor.App;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jo.yousef.whatsapp.yo;

public class FileZipper {
    /**
     * Entries 0 and 2 are archive file names and 1 and 3 to 7 are log prefixes.
     */
    private static final String[] strings;

   /**
    * Every list element is cast to File; any other type throws ClassCastException, which goes to
    * the outer handler and is rethrown.
    */
   public static File zipFiles(List list, boolean cache)
   {
      int flag = Log.bypassFlag;
      ZipOutputStream out = null;
      BufferedInputStream origin = null;
      
         // App.cacheDir must be non-null even when cache is false and the archive goes to the root
         // directory.
         if (list != null && App.cacheDir != null && list.size() != 0)
         {
            File zip = null;
            boolean failed = false;
            try
            {
               try
               {
                  // FileOutputStream truncates an archive already present under that name, so each
                  // call replaces the previous output.
                  if(cache == true) 
                      zip = new File(App.cacheDir, strings[2]);
                  else
                      zip = new File(App.cryptoHelper.getRootDir(), strings[0]);
                     
                  out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)));
                  byte[] buffer = new byte[16384];

                  File file;
                  for (Iterator iterator = list.iterator(); iterator.hasNext(); )
                  {
                     file = (File) iterator.next();
                     origin = new BufferedInputStream(new FileInputStream(file), 16384);
                     // Only getName is used, so two files with the same name from different
                     // directories produce a duplicate entry; ZipOutputStream then throws
                     // ZipException, an IOException, and the call returns null.
                     out.putNextEntry(new ZipEntry(file.getName()));
                     int len;
                     // A non-zero flag stops after the first chunk of the first file
                     do
                     {
                        // A read of -1 ends the file; an empty file still gets an entry with no
                        // data.
                        len = origin.read(buffer, 0, 16384);
                        if (len == -1)
                        {
                           break;
                        }
                        out.write(buffer, 0, len);
                     } while (flag == 0);

                     // Each input is closed before the next is opened; the open entry is closed by
                     // the next putNextEntry or by out.close.
                     origin.close();
                     if (flag != 0)
                     {
                        break;
                     }
                  }
               }
               catch (IOException e)
               {
                  // The input for the file that failed may still be open here; it is closed in the
                  // failed block below.
                  Log.e(strings[7] + e.toString());
                  failed = true;
               }
            }
            catch (Throwable t)
            {
               if (origin != null)
               {
                  try
                  {
                     origin.close();
                  }
                  catch (IOException e)
                  {
                     Log.e(strings[1] + e.toString());
                  }
               }

               if (out != null)
               {
                  try
                  {
                     out.close();
                  }
                  catch (IOException e)
                  {
                     Log.e(strings[3] + e.toString());
                  }
               }
               throw t;
            }

            // Closes both streams and returns null; the partly written archive stays on disk.
            if (failed)
            {
               if (origin != null)
               {
                  try
                  {
                     origin.close();
                  }
                  catch (IOException e)
                  {
                     Log.e(strings[6] + e.toString());
                  }
               }

               if (out != null)
               {
                  try
                  {
                     out.close();
                  }
                  catch (IOException e)
                  {
                     Log.e(strings[5] + e.toString());
                  }
               }
               return null;
            }

            // Closing out writes the archive's central directory, so if it fails zip becomes null
            // and the caller gets no archive.
            if (out != null)
            {
               try
               {
                  out.close();
               }
               catch (IOException e)
               {
                  Log.e(strings[4] + e.toString());
                  zip = null;
               }
            }

            return zip;
         }
         else
         {
            return null;
         }
      
   }

   /**
    * Same scheme as in AffineMatrix with keys 73, 125, 33, 28 and 110 repeating every five chars.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
         int key;
         switch (index % 5)
         {
            case 0:
               key = 73;
               break;
            case 1:
               key = 125;
               break;
            case 2:
               key = 33;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 110;
               break;
         }
         chars[index] = (char) (key ^ chars[index]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }

   /**
    * Fills the 9 slots in index order once during class initialization, before zipFiles can read
    * them.
    */
   static 
   {
      String[] obfStrings = new String[9];
      int currentIndex = 0;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      strings = obfStrings;
   }
}
