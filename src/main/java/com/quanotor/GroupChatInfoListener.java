/*
 * TimedRequest whose completion asks the GroupChatInfo activity to schedule a list update; the
 * other constructor arguments pass straight to the superclass.
 */
package com.quanotor;

import java.util.Vector;

class GroupChatInfoListener extends TimedRequest {
   final GroupChatInfo activity;

   GroupChatInfoListener(GroupChatInfo activity, String rawData, String contentType, Vector messageList, int firstMessageIndex) {
      super(rawData, contentType, messageList, firstMessageIndex);
      this.activity = activity;
   }

   @Override
   public void onComplete() {
      GroupChatInfo.scheduleListUpdate(this.activity);
   }
}
