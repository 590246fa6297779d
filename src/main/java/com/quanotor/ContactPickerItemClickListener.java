/*
 * Toggles a contact's selection when its row in MultipleContactPicker is tapped. The row
 * checkbox's tag holds the Contact, and its archived flag acts as the selected state. The picker's
 * selected keys, its count display and any other entries with the same key are then brought in
 * line. Blocked contacts are ignored, and a new selection is refused with a message once the
 * maximum is reached.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.util.ArrayList;

class ContactPickerItemClickListener implements AdapterView.OnItemClickListener {
    final MultipleContactPicker picker;

    ContactPickerItemClickListener(MultipleContactPicker multipleContactPicker) {
        this.picker = multipleContactPicker;
    }

    @Override
    public void onItemClick(AdapterView view, View itemView, int position, long id) {
        int debugFlag = App.debugFlag;
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.contactpicker_ckb);
        Contact contactInfo = (Contact) checkBox.getTag();
        // A blocked contact leaves the checkbox, key list and count untouched.
        if (!BlockListManager.isBlocked(contactInfo.contactKey)) {
            toggle: {
                // An already selected contact is unchecked. With debugFlag zero the labeled block
                // is then left, so the limit check applies only to new selections.
                if (contactInfo.archived) {
                    checkBox.setChecked(false);
                    contactInfo.archived = false;
                    if (debugFlag == 0) {
                        break toggle;
                    }
                }
                // The check uses equality. With a limit of 5 and 5 already chosen, a sixth tap
                // shows the message formatted with 5 and leaves the box unchecked.
                if (MultipleContactPicker.getSelectedJids(this.picker).size() == MultipleContactPicker.getMaxSelection(this.picker)) {
                    this.picker.showMessageText(String.format(this.picker.getString(MultipleContactPicker.getLimitMessageResId(this.picker)), new Object[]{Integer.valueOf(MultipleContactPicker.getMaxSelection(this.picker))}));
                    checkBox.setChecked(false);
                    if (debugFlag != 0) {
                        checkBox.setChecked(true);
                        contactInfo.archived = true;
                    }
                } else {
                    checkBox.setChecked(true);
                    contactInfo.archived = true;
                }
            }
            // Brings the picker's key list in line with the new flag before the count is read.
            if (contactInfo.archived) {
                MultipleContactPicker.getSelectedJids(this.picker).add(contactInfo.contactKey);
                if (debugFlag != 0) {
                    MultipleContactPicker.getSelectedJids(this.picker).remove(contactInfo.contactKey);
                }
            } else {
                MultipleContactPicker.getSelectedJids(this.picker).remove(contactInfo.contactKey);
            }
            MultipleContactPicker.updateSelectedCount(this.picker, MultipleContactPicker.getSelectedJids(this.picker).size());
            boolean changed = false;
            // the same contact may be listed more than once; keep all its entries in sync
            for (Contact other : (ArrayList<Contact>) MultipleContactPicker.getContacts(this.picker)) {
                // Skips the tapped entry by reference and copies its state to others with the same
                // key. With debugFlag nonzero, the loop stops after its first element.
                if (other != contactInfo && contactInfo.contactKey.equals(other.contactKey)) {
                    other.archived = contactInfo.archived;
                    changed = true;
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            // The adapter is refreshed only when other entries changed, since the tapped checkbox
            // was already set directly.
            if (changed) {
                MultipleContactPicker.getAdapter(this.picker).notifyDataSetChanged();
            }
        }
    }
}
