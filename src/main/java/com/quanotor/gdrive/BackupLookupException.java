/*
 * Non-final DriveException subtype; DriveSyncRunnable catches it, sets service state 17 and logs
 * it.
 */
package com.quanotor.gdrive;

class BackupLookupException extends DriveException {
}
