/*
 * Adds the tapped contact to the selector's chosen list while it is under its limit. It then
 * clears the search box and refreshes the selected list and the counter.
 */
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
            // An extra count of zero or less means there is no limit. With a limit of 3 and 3
            // already chosen, the hint is shown instead.
            if (this.selector.getExtraCount() <= 0 || this.selector.selectedContacts.size() < this.selector.getExtraCount()) {
                this.selector.selectedContacts.add((Contact) view.getTag());
            } else {
                this.selector.showMessageText(String.format(this.selector.getString(this.selector.getHintRes()), new Object[]{Integer.valueOf(this.selector.getExtraCount())}));
                // Only a nonzero App.controlFlag adds the contact past the limit.
                if (App.controlFlag != 0) {
                    this.selector.selectedContacts.add((Contact) view.getTag());
                }
            }
            // Runs after either branch, so the input clears even when a pick is refused.
            this.selector.contactInput.setText("");
            MultipleContactsSelector.getSelectedAdapter(this.selector).notifyDataSetChanged();
            this.selector.updateCounter();
        }
    }
}
