/*
 * Follow-up step posted to the main handler after a chat is saved. It evicts the chat's avatar
 * cache, then either sends the full version if a small avatar existed or dispatches an event for
 * the contact key.
 */
package com.quanotor;

class ConversationUpdateRunnable implements Runnable {
   final MessageSaveRunnable parent;

   ConversationUpdateRunnable(MessageSaveRunnable parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      boolean hasSmallAvatar = this.parent.chat.hasSmallAvatar();
      this.parent.chat.evictAvatarCache();
      if(hasSmallAvatar) {
         App.sendIfAllowed(this.parent.chat.contactKey, this.parent.chat.fullVersion, 2);
         if(App.debugFlag == 0) {
            return;
         }
      }

      App.dispatchEvent(this.parent.chat.contactKey);
   }
}
