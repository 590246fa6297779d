/*
 * Click handler bound to one picker row's contact. A click passes the adapter's fragment and that
 * contact to ContactsFragment.callInviteNonWaContact.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class ContactsClickListener
  extends ClickHandler
{
  final ContactPickerAdapter3 host;
  final Contact contact;

  ContactsClickListener(ContactPickerAdapter3 paramContactPickerAdapter3, Contact paramContact)
  {
    host = paramContactPickerAdapter3;
    contact = paramContact;
  }
  
  @Override
  public void onClick(View paramView)
  {
    ContactsFragment.callInviteNonWaContact(host.fragment, contact);
  }
}
