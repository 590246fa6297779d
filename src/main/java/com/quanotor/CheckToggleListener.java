/*
 * Click handler that inverts the checked state of the owning ContactPickerHelp's use-all-contacts
 * check box whenever the attached view is clicked.
 */
package com.quanotor;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {
    final ContactPickerHelp owner;

    CheckToggleListener(ContactPickerHelp contactPickerHelp) {
        owner = contactPickerHelp;
    }

    @Override
    public void onClick(View view) {
        owner.useAllContactsCheckBox.setChecked(!owner.useAllContactsCheckBox.isChecked());
    }
}
