/*
 * Adds each reported backup byte count to the service's shared running total and, when enabled,
 * forwards progress to the service's progress notifier. Checks for whether the transfer should
 * continue go to the service's active state.
 */
package com.quanotor.gdrive;

class BackupProgressListener implements TransferMonitor {

    final GoogleDriveService service;

    final boolean enabled;

    BackupProgressListener(GoogleDriveService service,boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public void reportBytes(long bytes) {
        if (enabled) {
            // addAndGet updates the service-wide counter atomically and returns the new total,
            // which the check below tests.
            long backupSizeSoFar = GoogleDriveService.getBackupBytes(service).addAndGet(bytes);
            // Progress is only reported when both bits of 0x2800 are set in the running total.
            if (bytes > 0 && (backupSizeSoFar & 10240) == 10240) {
                GoogleDriveService.getProgressNotifier(service).notifyBackup(GoogleDriveService.getBackupBytes(service).get(), GoogleDriveService.getTotalBackupSize(service));
            }
        }
    }

    @Override
    public boolean isActive() {
        return GoogleDriveService.isActive(service);
    }
}
