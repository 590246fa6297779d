package com.quanotor;

import android.view.View;

class ContactRemoveClickListener implements View.OnClickListener {

   final ContactInfo contact;
   final SelectedContactsAdapter adapter;


   ContactRemoveClickListener(SelectedContactsAdapter selectedcontactsadapter, ContactInfo contactinfo) {

      this.adapter = selectedcontactsadapter;
      this.contact = contactinfo;
   }


   @Override
   public void onClick(View view) {
      this.adapter.selector.selectedContacts.remove(this.contact);
      this.adapter.notifyDataSetChanged();
      this.adapter.selector.refreshSelection();
   }
}
