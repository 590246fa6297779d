/*
 * Adds up the bytes of one transfer against a fixed total and reports each positive step to the
 * service's progress notifier. Abort checks go to the service's transfer-cancelled state.
 */
package com.quanotor.gdrive;

class TransferProgressListener implements TransferListener {

    final GoogleDriveService service;

    final long totalSize;

    long bytesTransferred;

    TransferProgressListener(GoogleDriveService service,long totalSize) {
        this.service = service;
        this.totalSize = totalSize;
        bytesTransferred = 0;
    }

    @Override
    public void onBytesTransferred(long bytes) {
        bytesTransferred += bytes;
        // Zero or negative counts still change the sum but send no notification.
        if (bytes > 0) {
            GoogleDriveService.getProgressNotifier(service).notifyTransfer(bytesTransferred,totalSize);
        }
    }

    @Override
    public boolean isAborted() {
        return GoogleDriveService.isTransferCancelled(service);
    }
}
