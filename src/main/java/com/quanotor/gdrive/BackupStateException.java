/*
 * Final DriveException subtype with only the implicit no-argument constructor and no added
 * behaviour.
 */
package com.quanotor.gdrive;

final class BackupStateException extends DriveException {
}
