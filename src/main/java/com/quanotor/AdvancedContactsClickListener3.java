/*
 * On click, passes the provider's Data table URI to Advanced.dumpToFile, named by its last path
 * segment, "data"; the held Advanced is unused.
 */
package com.quanotor;

import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

class AdvancedContactsClickListener3 implements View.OnClickListener {
    final Advanced advanced;

    AdvancedContactsClickListener3(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View view) {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        Advanced.dumpToFile(uri, uri.getLastPathSegment());
    }
}
