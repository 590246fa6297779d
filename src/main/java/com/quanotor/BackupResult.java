/*
 * Outcome returned by a backup run: success, or one of three failure kinds.
 */
package com.quanotor;

public enum BackupResult {
    SUCCESS,
    FAILED_GENERIC,
    FAILED_OUT_OF_SPACE,
    FAILED_INVALID
}
