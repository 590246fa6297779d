/*
 * Runnable that ends the owning media upload with the generic failure code
 * MediaFailure.FAILED_GENERIC.
 */
package com.quanotor;

class FailedGenericRunnable implements Runnable {

    final MediaUploadTask holder;

    FailedGenericRunnable(MediaUploadTask holder) {
        this.holder = holder;
    }

    public void run() {
        holder.owner.finish(MediaFailure.FAILED_GENERIC);
    }
}
