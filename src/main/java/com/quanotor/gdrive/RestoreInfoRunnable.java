package com.quanotor.gdrive;

import android.widget.TextView;

import com.quanotor.R;

class RestoreInfoRunnable implements Runnable {
   final RestoreSizeRunnable owner;
   final String sizeText;

   RestoreInfoRunnable(RestoreSizeRunnable owner, String sizeText) {
      this.owner = owner;
      this.sizeText = sizeText;
   }

   @Override
   public void run() {
      TextView infoView = (TextView)this.owner.activity.findViewById(R.id.gdrive_restore_info);
      GoogleDriveActivity activity = this.owner.activity;
      // The first format argument is null, so the first placeholder in local_restore_info receives
      // null.
      Object[] formatArgs = new Object[]{null, this.owner.sizeLabel, this.sizeText};
      String info = activity.getString(R.string.local_restore_info, formatArgs);
      infoView.setText(info);
   }
}
