/*
 * Single-method callback contract for anything that consumes an Android Message.
 */
package com.quanotor.messaging;

import android.os.Message;

public interface MessageReceiver {

   void onMessage(Message message);
}
