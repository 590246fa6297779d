/*
 * On click, removes this row's contact from the adapter's selector list, then redraws the list and
 * updates the selector's counter so both reflect the removal.
 */
package com.quanotor;

import android.view.View;

class ContactRemoveClickListener implements View.OnClickListener {

   final Contact contact;
   final ParticipantListAdapter adapter;


   ContactRemoveClickListener(ParticipantListAdapter selectedcontactsadapter, Contact contactinfo) {

      this.adapter = selectedcontactsadapter;
      this.contact = contactinfo;
   }


   @Override
   public void onClick(View view) {
      this.adapter.selector.selectedContacts.remove(this.contact);
      this.adapter.notifyDataSetChanged();
      this.adapter.selector.updateCounter();
   }
}
