/*
 * On click, passes the provider's RawContacts table URI to Advanced.dumpToFile, named by its last
 * path segment, "raw_contacts"; the held Advanced is unused.
 */
package com.quanotor;

import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

class AdvancedContactsClickListener2 implements View.OnClickListener {
    final Advanced advanced;

    AdvancedContactsClickListener2(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View view) {
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        Advanced.dumpToFile(uri, uri.getLastPathSegment());
    }
}
