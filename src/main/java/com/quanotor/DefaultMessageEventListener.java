/*
 * Concrete message-event listener that keeps ContactManager2's entries and the app's lifecycle
 * observers in step with contact changes, and queues notification messages for chats that are
 * enabled.
 */
package com.quanotor;

import java.util.ArrayList;

final class DefaultMessageEventListener extends MessageEventListener {
   @Override
   public void onContactUpdated(String jid) {
      boolean known = App.messageSender.contains(jid);
      if(known) {
         ContactManager2.addEntry(jid);
         App.dispatchLifecycleEvent();
      }
   }

   @Override
   public void onParticipantsChanged(String jid, ArrayList messages) {
      boolean enabled = App.isEnabledFor(jid);
      if(enabled) {
         NotificationBatch.addMessages(messages);
      }
   }

   @Override
   public void onStatusToggled(String jid, boolean state) {
      App.dispatchLifecycleEvent();
   }

   /**
    * For a known contact, the result of addEntry picks the path: true dispatches a lifecycle event
    * and returns, while false notifies observers of the jid instead. An unknown contact's entry is
    * removed and a lifecycle event is dispatched. When App.DBG is nonzero, both paths also remove
    * the entry and always reach notifyObservers.
    */
   @Override
   public void onContactRemoved(String jid) {
      int flag = App.DBG;
      boolean changed = true;
      if(App.messageSender.contains(jid)) {
         changed = ContactManager2.addEntry(jid);
         if(flag != 0) {
            ContactManager2.removeEntryIndex(jid);
         }
      } else {
         ContactManager2.removeEntryIndex(jid);
      }

      if(changed) {
         App.dispatchLifecycleEvent();
         if(flag == 0) {
            return;
         }
      }

      App.notifyObservers(jid);
   }

   @Override
   public void onContactBlocked(String jid) {
      ContactManager2.removeEntryIndex(jid);
      App.dispatchLifecycleEvent();
   }
}
