/*
 * Applies one batch of items loaded by a MediaLoadTask to the task's gallery and refreshes the
 * grid adapter. A batch is skipped when the task is cancelled or the batch is empty. The progress
 * spinner is hidden unless the task will restart.
 */
package com.quanotor.gallerypicker;

import com.lanvedor.util.Log;

import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

class GalleryUpdateRunnable implements Runnable {
   private static final String logPrefix;

   static {
      // Builds the log prefix by XOR-ing each character with a key that cycles through five values
      // by position, then passes the result to yo.ApplyYou.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 98;
            break;
         case 1:
            key = 35;
            break;
         case 2:
            key = 69;
            break;
         case 3:
            key = 63;
            break;
         default:
            key = 96;
         }

         chars[index] = (char)(current ^ key);
      }

      logPrefix = yo.ApplyYou((new String(chars)).intern());
   }

   final MediaLoadTask task;
   final ArrayList items;
   final int page;

   GalleryUpdateRunnable(MediaLoadTask task, ArrayList items, int page) {
      this.task = task;
      this.items = items;
      this.page = page;
   }

   @Override
   public void run() {
      if(!this.task.isCancelled() && !this.items.isEmpty()) {
         Log.i(logPrefix + this.task.loadedCount + " " + this.items.size());
         // The gallery's loaded count is set to this batch's page number.
         this.task.gallery.loadedCount = this.page;
         // A loaded count of 0 on the task marks the first batch, so the old items are cleared
         // before appending; later batches only append.
         if(this.task.loadedCount == 0) {
            MediaGalleryBase.getItems(this.task.gallery).clear();
         }

         MediaGalleryBase.getItems(this.task.gallery).addAll(this.items);
         this.task.gallery.gridAdapter.notifyDataSetChanged();
      }

      // Also runs for cancelled or empty batches, so a load that will not restart always turns the
      // spinner off.
      if(!this.task.restart) {
         this.task.gallery.setSupportProgressBarIndeterminateVisibility(false);
      }

   }
}
