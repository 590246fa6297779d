/*
 * Checked DriveException subtype; DriveSyncRunnable catches it, moves the service to state 11 and
 * logs it.
 */
package com.quanotor.gdrive;

final class BackupIoException extends DriveException {
}
