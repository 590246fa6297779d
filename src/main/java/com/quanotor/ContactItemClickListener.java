/*
 * Opens a conversation for the contact tapped in the ContactInfo list, turning list positions into
 * adapter indexes.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactInfo info;

    ContactItemClickListener(final ContactInfo info) {
        this.info = info;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long n) {
        // Positions are one ahead of adapter indexes, so position 3 opens contact 2; position 0
        // and positions past the adapter's count do nothing.
        final int index = position - 1;
        if (index >= 0 && index < ContactInfo.accessAdapter(this.info).getCount()) {
            final Contact contact = ContactInfo.accessAdapter(this.info).getContact(index);
            this.info.startActivity(Conversation.createIntent(contact));
        }
    }
}
