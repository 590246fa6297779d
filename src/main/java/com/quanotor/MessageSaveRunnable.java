/*
 * Clears a chat's updatedAt and writes the contact back to the store, then removes its logger
 * entry and cancels its backup timer. Finally it posts ConversationUpdateRunnable to the app's
 * handler to finish the update.
 */
package com.quanotor;

class MessageSaveRunnable implements Runnable {
   final MessagingCallbacks owner;
   final Contact chat;

   MessageSaveRunnable(MessagingCallbacks owner, Contact contact) {
      this.owner = owner;
      this.chat = contact;
   }

   @Override
   public void run() {
     this.chat.updatedAt = 0L;
      App.contactStore.updateInStore(this.chat);
      App.logger.remove(this.chat.contactKey);
      App.backupTimer.cancel(this.chat.contactKey);
      App.instance.getHandler().post(new ConversationUpdateRunnable(this));
   }
}
