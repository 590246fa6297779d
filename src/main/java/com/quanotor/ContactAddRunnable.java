/*
 * Marks one contact dirty in App.contactStore by wrapping it in a one-element list, which is the
 * form markDirty takes.
 */
package com.quanotor;

import java.util.ArrayList;

final class ContactAddRunnable
  implements Runnable
{
  final Contact contact;
  
  ContactAddRunnable(Contact paramContact)
  {
    this.contact = paramContact;
  }
  
  @Override
  public void run()
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(this.contact);
    App.contactStore.markDirty(localArrayList);
  }
}
