/*
 * Binder returned by GoogleDriveService, so a bound client such as DriveServiceConnection can
 * reach the service instance directly.
 */
package com.quanotor.gdrive;

import android.os.Binder;

public final class GoogleDriveBinder extends Binder {

    final GoogleDriveService service;

    public GoogleDriveBinder(final GoogleDriveService value) {
        service = value;
    }

    public final GoogleDriveService getService() {
        return service;
    }
}
