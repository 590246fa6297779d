package com.quanotor.gdrive;

import com.quanotor.App;
import com.quanotor.NetworkState;

class ConnectionEventSubscriber {
   final DriveNotificationManager owner;

   ConnectionEventSubscriber(DriveNotificationManager owner) {
      this.owner = owner;
      // Registration happens inside the constructor, so events can arrive before the caller even
      // holds the new object.
      de.greenrobot.event.EventBus.getDefault().register(this);
   }

   public void onEventBackgroundThread(NetworkState event) {
      if(((Integer)DriveNotificationManager.getState(this.owner).get()).intValue() == 28 && (App.getNetworkType() == 2 || App.getNetworkType() == 0)) {
         DriveNotificationManager.getState(this.owner).set(10);
         this.owner.onUploaded(DriveNotificationManager.getRestorePercent(this.owner), 100L);
      }

      // The state is read again here; if the first check already set 10, this branch cannot also
      // fire for the same event.
      if(((Integer)DriveNotificationManager.getState(this.owner).get()).intValue() == 16 && (App.getNetworkType() == 2 || App.getNetworkType() == 0)) {
         DriveNotificationManager.getState(this.owner).set(10);
         this.owner.onIncoming(DriveNotificationManager.getRestorePercent(this.owner), 100L);
      }

   }
}
