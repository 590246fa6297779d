package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class ContactSelectorItemClickListener implements AdapterView.OnItemClickListener {
    final MultipleContactsSelector selector;

    ContactSelectorItemClickListener(MultipleContactsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (view != null) {
            if (this.selector.getMaxContacts() <= 0 || this.selector.selectedContacts.size() < this.selector.getMaxContacts()) {
                this.selector.selectedContacts.add((Contact) view.getTag());
            } else {
                this.selector.showMessageText(String.format(this.selector.getString(this.selector.getLimitMessageResId()), new Object[]{Integer.valueOf(this.selector.getMaxContacts())}));
                if (App.controlFlag != 0) {
                    this.selector.selectedContacts.add((Contact) view.getTag());
                }
            }
            this.selector.searchField.setText("");
            MultipleContactsSelector.getAdapter(this.selector).notifyDataSetChanged();
            this.selector.onSelectionChanged();
        }
    }
}
