/*
 * MediaItem for a file given by path. It keeps a file URI built from that path, together with the
 * date taken and size the caller supplies. Thumbnails come from MediaUtils.loadEmbeddedThumbnail
 * called on the file path. getPath returns one fixed name shared by every instance; the file's own
 * path comes from getDisplayName.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import jo.yousef.whatsapp.yo;

public class FileImageItem implements MediaItem {
   private static final String sourceName;

   static {
      // Builds the fixed name by XOR-ing each character with a key that cycles through five values
      // by position, then passes the result to yo.ApplyYou.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 66;
            break;
         case 1:
            key = 33;
            break;
         case 2:
            key = 102;
            break;
         case 3:
            key = 75;
            break;
         default:
            key = 94;
         }

         chars[index] = (char)(current ^ key);
      }

      sourceName = yo.ApplyYou((new String(chars)).intern());
   }

   private final ContentResolver resolver;
   private final MediaSource thumbProvider;
   private final Uri uri;
   private long dateTaken;
   private long fileSize;

   public FileImageItem(MediaSource thumbProvider, ContentResolver resolver, String path, long dateTaken, long fileSize) {
      this.thumbProvider = thumbProvider;
      this.resolver = resolver;
      // Uri.fromFile gives a file-scheme URI, and getDisplayName reads the path back from it.
      this.uri = Uri.fromFile(new File(path));
      this.dateTaken = dateTaken;
      this.fileSize = fileSize;
   }

   public Bitmap createThumbnail(int size, int maxPixels) {
      return com.lanvedor.util.MediaUtils.loadEmbeddedThumbnail(this.getDisplayName());
   }

   @Override
   public String getDisplayName() {
      return this.uri.getPath();
   }

   @Override
   public long getDateTaken() {
      return this.dateTaken;
   }

   @Override
   public long getId() {
      return this.fileSize;
   }

   @Override
   public String getPath() {
      return sourceName;
   }

   @Override
   public Bitmap getThumbnail(int size) {
      // The pixel budget is twice the square of the size; e.g. size 96 gives 18432.
      return this.createThumbnail(size, size * size * 2);
   }

   @Override
   public Uri getUri() {
      return this.uri;
   }
}
