/*
 * Checked DriveException subtype that DriveSyncRunnable catches on its own, logging it without
 * changing the service state.
 */
package com.quanotor.gdrive;

final class BackupAuthException extends DriveException {
}
