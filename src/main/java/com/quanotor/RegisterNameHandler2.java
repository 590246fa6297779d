package com.quanotor;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that calls RegisterName.showPendingProgress on its RegisterName for every message,
 * whatever its what or obj.
 */
class RegisterNameHandler2 extends Handler {

   final RegisterName registerName;


   RegisterNameHandler2(RegisterName registername) {
      this.registerName = registername;
   }


   @Override
   public void handleMessage(Message message) {
      RegisterName.showPendingProgress(this.registerName);
   }
}
