package com.quanotor.gdrive;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DriveServiceConnection2 implements ServiceConnection {
   final GoogleDriveActivity activity;

   DriveServiceConnection2(GoogleDriveActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder must be a GoogleDriveBinder; any other binder throws ClassCastException here.
      GoogleDriveActivity.setDriveService(this.activity, ((GoogleDriveBinder)binder).getService());
      GoogleDriveActivity.getPendingChoice(this.activity).open();
      GoogleDriveActivity.getDriveService(this.activity).addListener(GoogleDriveActivity.getServiceListener(this.activity));
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      // The listener is removed before the service reference is cleared, because after clearing,
      // getDriveService would no longer return the service.
      GoogleDriveActivity.getDriveService(this.activity).removeListener(GoogleDriveActivity.getServiceListener(this.activity));
      GoogleDriveActivity.setDriveService(this.activity, (GoogleDriveService)null);
      GoogleDriveActivity.getPendingChoice(this.activity).close();
   }
}
