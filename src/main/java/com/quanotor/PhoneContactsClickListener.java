package com.quanotor;

import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

// Debug screen: writes the address book's phone numbers to a file.
class PhoneContactsClickListener implements View.OnClickListener {
    final Advanced advanced;

    PhoneContactsClickListener(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View view) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Advanced.dumpToFile(uri, uri.getLastPathSegment());
    }
}
