/*
 * Outcome of a media job: success, a kind of failure, or cancellation.
 */
package com.quanotor;

public enum MediaFailure {
    SUCCESS,
    FAILED_GENERIC,
    FAILED_IO,
    FAILED_BAD_MEDIA,
    FAILED_INSUFFICIENT_SPACE,
    FAILED_OOM,
    FAILED_NO_PERMISSIONS,
    CANCEL
}
