/*
 * Lookup table that maps each DownloadStatus constant's ordinal to a fixed case number from 1 to
 * 8. A switch over DownloadStatus can then use those numbers regardless of the order in which the
 * enum declares its constants.
 */
package com.quanotor;

class ResultOrdinalMap {
    static final int[] $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus;

    static {
        // Sized to the enum, so any ordinal without an entry reads 0, which matches no case.
        $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus = new int[DownloadStatus.values().length];
        // Each entry is guarded separately. If a constant is absent at run time, NoSuchFieldError
        // is swallowed and the remaining entries are still filled, so class loading does not fail.
        try {
            $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus[DownloadStatus.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus[DownloadStatus.FAILED_INSUFFICIENT_SPACE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus[DownloadStatus.FAILED_TOO_OLD.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus[DownloadStatus.FAILED_CANNOT_RESUME.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus[DownloadStatus.FAILED_HASH_MISMATCH.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus[DownloadStatus.FAILED_INVALID_URL.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus[DownloadStatus.FAILED_OUTPUT_STREAM.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$whatsapp$ImageLoader$DownloadStatus[DownloadStatus.CANCEL.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
    }
}
