/*
 * On click, passes the provider's Contacts table URI to Advanced.dumpToFile, named by its last
 * path segment, "contacts"; the held Advanced is unused.
 */
package com.quanotor;

import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

class AdvancedContactsClickListener implements View.OnClickListener {
    final Advanced advanced;

    AdvancedContactsClickListener(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View view) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Advanced.dumpToFile(uri, uri.getLastPathSegment());
    }
}
