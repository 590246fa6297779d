package com.quanotor;

import android.content.Context;

/**
 * Orders registered contacts before unregistered ones; otherwise falls back to the
 * comparison of the superclass.
 */
class ChatOrderComparator extends ContactNameComparator {
    final ContactsLoadTask chatList;

    ChatOrderComparator(ContactsLoadTask chatList, Context context) {
        super(context);
        this.chatList = chatList;
    }

    @Override
    public int compareNames(Contact c1, Contact c2) {
        if (c1.registered && !c2.registered) {
            return -1;
        }
        if (!c1.registered && c2.registered) {
            return 1;
        }
        return super.compareNames(c1, c2);
    }
}
