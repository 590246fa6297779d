/*
 * Click listener that opens a MuteDialogFragment for the shown contact's key, using the
 * ContactInfo support fragment manager with no tag.
 */
package com.quanotor;

import android.view.View;

class ContactInfoMuteClickListener implements View.OnClickListener {

    final ContactInfo info;

    ContactInfoMuteClickListener(ContactInfo info) {
        this.info = info;
    }

    public void onClick(View view) {
        MuteDialogFragment.newInstance(ContactInfo.accessContact(info).contactKey).show(info.getSupportFragmentManager(), null);
    }
}
