/*
 * Runnable that saves the captured contact through App.contactStore.saveAndNotify when run.
 */
package com.quanotor;

class DeferredNotifyTask
  implements Runnable
{
  final MessagingCallbacks owner;
  final Contact item;
  
  DeferredNotifyTask(MessagingCallbacks paramMessagingCallbacks, Contact paramContact)
  {
    this.owner = paramMessagingCallbacks;
    this.item = paramContact;
  }
  
  @Override
  public void run()
  {
    App.contactStore.saveAndNotify(this.item);
  }
}
