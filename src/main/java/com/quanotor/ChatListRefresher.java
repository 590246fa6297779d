/*
 * Runnable that rebuilds the full contact list and forwards it to the given jid.
 */
package com.quanotor;

import java.util.ArrayList;
import java.util.List;

final class ChatListRefresher implements Runnable {
    final boolean flag;
    final String jid;

    ChatListRefresher(String jid,boolean flag) {
        this.jid = jid;
        this.flag=flag;
    }

    @Override
    public void run() {
        ArrayList extra = new ArrayList();
        ArrayList entries = new ArrayList();
        // updateAll fills entries first, and the remaining contacts are appended after removing
        // those already present, so the updateAll entries come first.
        App.contactStore.updateAll(entries);
        ArrayList allEntries = App.contactStore.getAllContacts();
        allEntries.removeAll(entries);
        entries.addAll(allEntries);
        App.contactStore.updateAllContacts(entries);
        List combined = App.combineLists(entries, extra, true);
        String countString = Integer.toString(App.contactStore.getContactCount());
        // flag picks mode 8 instead of 2 and is also passed on; the contact count is sent as a
        // decimal string.
        App.sendListForward(jid, combined, flag ? 8 : 2, flag, countString);
    }
}
