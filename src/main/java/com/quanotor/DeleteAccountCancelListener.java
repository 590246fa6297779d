package com.quanotor;

import android.content.DialogInterface;

class DeleteAccountCancelListener
implements DialogInterface.OnClickListener {
    final DeleteAccountConfirmation confirmation;

    DeleteAccountCancelListener(DeleteAccountConfirmation c) {
        this.confirmation = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.confirmation.removeDialog(2);
    }
}
