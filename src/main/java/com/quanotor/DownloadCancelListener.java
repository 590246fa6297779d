/*
 * Runs when the user cancels the image download progress dialog. It dismisses and forgets the
 * dialog, cancels the task with interruption, and clears the picker's current task.
 */
package com.quanotor;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final ImageDownloadTask owner;

    DownloadCancelListener(ImageDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if(ImageDownloadTask.getProgressDialog(this.owner) != null) {
            ImageDownloadTask.getProgressDialog(owner).dismiss();
        }

        ImageDownloadTask.setProgressDialog(owner, null);
        this.owner.cancel(true);
        // The picker's search task is cleared only if it still refers to this download, so a newer
        // task started after this one is not dropped.
        if (WebImagePicker.getSearchTask(this.owner.picker) == this.owner) {
            WebImagePicker.setSearchTask(this.owner.picker, (ImageDownloadTask)null);
        }

    }
}
