/*
 * Nine outcomes; only SUCCESS makes DownloadResult.isSuccess() true, the rest are failures or a
 * cancel.
 */
package com.quanotor;

// How a media download ended.
public enum DownloadStatus {
    SUCCESS,
    FAILED_GENERIC,
    FAILED_HASH_MISMATCH,
    FAILED_TOO_OLD,
    FAILED_CANNOT_RESUME,
    FAILED_INSUFFICIENT_SPACE,
    FAILED_OUTPUT_STREAM,
    FAILED_INVALID_URL,
    CANCEL
}
