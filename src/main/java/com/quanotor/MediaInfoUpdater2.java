/*
 * Runnable that writes a media count into the group-info view, formatted with the default locale's
 * grouping (for example 12345 as 12,345 in English), unless the load task has been cancelled.
 */
package com.quanotor;

import android.widget.TextView;

import java.text.NumberFormat;

class MediaInfoUpdater2 implements Runnable {
   final GroupInfoLoadTask task;
   final int mediaCount;

   MediaInfoUpdater2(GroupInfoLoadTask task, int mediaCount) {
      this.task = task;
      this.mediaCount = mediaCount;
   }

   @Override
   public void run() {
      if(!this.task.isCancelled()) {
         ((TextView)this.task.groupInfo.findViewById(R.id.media_info)).setText(NumberFormat.getInstance().format(this.mediaCount));
      }
   }
}
