package com.quanotor.gdrive;

import com.quanotor.R;

class NetworkErrorRunnable implements Runnable {
   final GoogleTokenTask owner;

   NetworkErrorRunnable(GoogleTokenTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.settings.showMessage(R.string.settings_gdrive_error_data_network_not_available_message);
   }
}
