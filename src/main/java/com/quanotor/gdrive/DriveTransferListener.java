/*
 * Feeds byte counts from a transfer into the shared counters of a GoogleDriveService and reports
 * progress to its notifier. It also lets the transfer poll the service's cancel state.
 */
package com.quanotor.gdrive;

class DriveTransferListener implements TransferListener {
    final GoogleDriveService service;
    long count;

    DriveTransferListener(GoogleDriveService googleDriveService) {
        this.service = googleDriveService;
        this.count = 0;
    }

    /**
     * Every delta is added to the service's transferred total, but only a positive one triggers
     * notifyProgress with the transferred bytes, the total bytes and the extra value, e.g. a delta
     * of 0 changes nothing visible.
     */
    @Override
    public void onBytesTransferred(long bytes) {
        GoogleDriveService.getTransferredBytes(this.service).addAndGet(bytes);
        if (bytes > 0) {
            GoogleDriveService.getProgressNotifier(this.service).notifyProgress(GoogleDriveService.getTransferredBytes(this.service).get(), GoogleDriveService.getTotalBytes(this.service).get(), GoogleDriveService.getExtraProgressValue(this.service));
        }
    }

    /**
     * Polled by the transfer; the answer comes straight from the service's cancel state.
     */
    @Override
    public boolean isAborted() {
        return GoogleDriveService.isTransferCancelled(this.service);
    }
}
