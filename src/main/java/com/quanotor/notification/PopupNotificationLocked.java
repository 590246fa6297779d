/*
 * Popup variant that PopupLauncher starts when the device is locked or the screen is off; it gives
 * the window an opaque black (0xFF000000) background after normal creation.
 */
package com.quanotor.notification;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public class PopupNotificationLocked extends PopupNotification {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(new ColorDrawable(-16777216));
    }
}
