/*
 * TextCallback used during account deletion. It compares the received text with the current user's
 * jabber_id and sends message 1 to the DeleteAccount handler on a match, or message 2 otherwise.
 */
package com.quanotor;

import com.quanotor.protocol.TextCallback;

class DeleteAccountJidListener implements TextCallback {
    final DeleteAccount deleteAccount;

    DeleteAccountJidListener(DeleteAccount deleteaccount){
        super();
        deleteAccount = deleteaccount;
    }

    @Override
    public void onText(String s) {
        if(App.currentUser.jabber_id.equals(s)) {
            DeleteAccount.getHandler(deleteAccount).sendEmptyMessage(1);
            if(App.debugFlag == 0) {
                return;
            }
        }
        DeleteAccount.getHandler(deleteAccount).sendEmptyMessage(2);
    }
}
