/*
 * Checked DriveException subtype; DriveSyncRunnable catches it, sets service state 15 and logs it.
 */
package com.quanotor.gdrive;

final class BackupQuotaException extends DriveException {
}
