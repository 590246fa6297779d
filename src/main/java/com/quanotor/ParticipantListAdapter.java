/*
 * List adapter over the selector's selectedContacts list, with one row per selected contact
 * showing a bold name, a photo and a remove button. Count and items are read from that list on
 * every call, so the rows follow whatever the list holds when the view refreshes.
 */
package com.quanotor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ParticipantListAdapter extends BaseAdapter
{
    final MultipleContactsSelector selector;
    
    private ParticipantListAdapter(final MultipleContactsSelector selector) {
        this.selector = selector;
    }
    
    /**
     * The second argument is ignored; only the selector is kept.
     */
    ParticipantListAdapter(final MultipleContactsSelector selector, final ContactPickerClickListener2 contactPickerClickListener2) {
        this(selector);
    }
    
    @Override
    public int getCount() {
        return this.selector.selectedContacts.size();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.selector.selectedContacts.get(n);
    }
    
    @Override
    public long getItemId(final int n) {
        // The position doubles as the id, so a contact's id shifts when an earlier contact is
        // removed.
        return n;
    }
    
    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is offered.
        if (view == null) {
            final View inflated = ViewInflater.inflate(this.selector.getLayoutInflater(), R.layout.multiple_contact_selector_row, viewGroup, false);
            if (App.debugFlag == 0) {
                view = inflated;
            }
        }
        // Binding runs for both new and recycled rows, so the remove listener, name and photo
        // always match the contact at position n, not the row's previous contact.
        final Contact contactInfo = (Contact)this.selector.selectedContacts.get(n);
        ((ImageView)view.findViewById(R.id.remove)).setOnClickListener(new ContactRemoveClickListener(this, contactInfo));
        final TextView textView = (TextView)view.findViewById(R.id.participant_list_row_name);
        DisplayScale.applyBoldTypeface(textView);
        textView.setText(contactInfo.getDisplayName(this.selector));
        // Photo loading is delegated to the selector's display helper, which receives the contact
        // and the target ImageView.
        MultipleContactsSelector.getDisposables(this.selector).display(contactInfo, (ImageView)view.findViewById(R.id.contact_photo));
        return view;
    }
}
