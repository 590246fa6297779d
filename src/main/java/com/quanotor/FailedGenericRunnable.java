package com.quanotor;

class FailedGenericRunnable implements Runnable {

    final MediaUploadTask holder;

    FailedGenericRunnable(MediaUploadTask holder) {
        this.holder = holder;
    }

    public void run() {
        holder.owner.setStatus(MediaFailure.FAILED_GENERIC);
    }
}
