/*
 * Applies one finished batch of a media load task to its gallery. Unless the task was cancelled,
 * it stores index in the gallery's loadedCount. When the task's own loadedCount is 0, it appends
 * the loaded items, then the folder's DateBucket, to the gallery's items and notifies the grid
 * adapter. It then hides the progress indicator unless the task asks to keep it.
 */
package com.quanotor.gallerypicker;

import com.lanvedor.util.Log;

import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

class FolderListUpdater implements Runnable {
    /**
     * Log message prefix filled by the static initializer.
     */
    private final static String strings;

    final DateBucket folder;
    final MediaLoadTask task;
    final int index;
    final ArrayList loadedItems;

    static {
        String dummy="";
        char[] array=dummy.toCharArray();
        int length=array.length;
        for (int i=0;;i++) {
            if (length <= i){
                break;
            }
            char dummy2 = array[i];
            array[i] = (char)(dummy2 ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 88 : 80) : 38) : 26) : 3));
        }
        strings= yo.ApplyYou(new String(array).intern());
    }

    FolderListUpdater(MediaLoadTask medialoadtask, int i, ArrayList arraylist, DateBucket datebucket) {
        task = medialoadtask;
        index = i;
        loadedItems = arraylist;
        folder = datebucket;
    }

    @Override
    public void run() {
        if (!task.isCancelled()) {
            task.gallery.loadedCount = index;
            if (task.loadedCount == 0) {
                Log.i((new StringBuilder()).append(strings).append(loadedItems.size()).append(" ").append(folder.index).toString());
                // The items are added before the bucket, so the bucket follows its batch in the
                // gallery list.
                MediaGalleryBase.getItems(task.gallery).addAll(loadedItems);
                MediaGalleryBase.getItems(task.gallery).add(folder);
                task.gallery.gridAdapter.notifyDataSetChanged();
            }
        }
        // This runs even for a cancelled task, so the indicator is hidden whenever keepProgress is
        // false.
        if (!task.keepProgress)
            task.gallery.setSupportProgressBarIndeterminateVisibility(false);
    }
}
