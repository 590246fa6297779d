/*
 * Loads recent messages in the background, then queues those that should be notified. On the main
 * thread, each message that passes both checks is queued.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Iterator;

class RecentMessagesTask extends AsyncTask {
  final MessageQueue handler;
  final MessagingCallbacks owner;
  
  RecentMessagesTask(MessagingCallbacks messagingcallbacks, MessageQueue messagequeue) {
    super();
    this.owner = messagingcallbacks;
    this.handler = messagequeue;
  }
  
  protected ArrayList loadRecentMessages(Void[] params) {
    // 86400000 ms is 24 × 60 × 60 × 1000, so the window covers the last day. The second argument
    // is 32.
    return App.messageSender.getRecentMessages(System.currentTimeMillis() - 86400000L, 32);
  }
  
  protected void processMessages(ArrayList messages) {
    int i = App.debugFlag;
    // The network type is read once and applied to every message.
    int j = App.getNetworkType();
    Iterator iterator = messages.iterator();
    while (iterator.hasNext()) {
      Packet message = (Packet) iterator.next();
      // A message is queued only if it should be notified and is allowed for the current network
      // type.
      if (App.shouldNotifyMessage(message) && App.isCallAllowed(j, message))
        this.handler.enqueue(message); 
      // A nonzero debug flag stops the loop after the first message.
      if (i != 0)
        break; 
    } 
  }
  
  @Override
  protected Object doInBackground(Object[] params) {
    return loadRecentMessages((Void[]) params);
  }
  
  @Override
  protected void onPostExecute(Object result) {
    processMessages((ArrayList) result);
  }
}
